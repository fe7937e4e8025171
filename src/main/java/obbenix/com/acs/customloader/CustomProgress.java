/*
 * Creates, configures and shows a progress dialog in one static call. It hands the dialog back so
 * the caller can dismiss it.
 */
package obbenix.com.acs.customloader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The progress dialog shown while a request runs.
 */
public class CustomProgress extends ProgressDialog {

    public CustomProgress(Context context) {
        super(context);
    }

    public static CustomProgress show(Context context, CharSequence message, boolean indeterminate,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // show runs after every setter, so the dialog appears already configured. A null cancel
        // listener means no callback.
        dialog.show();
        return dialog;
    }
}
