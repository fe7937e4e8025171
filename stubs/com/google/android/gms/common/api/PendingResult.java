// Stand-in for the Play services pending result. The real client library only connects through
// the Google Play services app, which no machine here has, so this one holds a ready result.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    public R await(long time, TimeUnit unit) {
        return result;
    }
}
