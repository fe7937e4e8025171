// Stand-in for the Play services API token. The real client library only connects through
// the Google Play services app, which no machine here has, so this build carries its own.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
