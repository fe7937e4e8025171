/*
 * Shows the drawer-framed rides screen.
 */
package obbenix.com.acs;

import obbenix.com.acs.utillity.Utility;

import android.os.Bundle;
import android.view.View;

/**
 * The user's rides; a push notification opens it with its message.
 */
public class YourRideActivity extends FrameActivity implements View.OnClickListener {

    public YourRideActivity() {
        super("Your rides");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // is_from_push defaults to false, so only pushed launches show the message. This activity
        // listens for the dialog's OK button.
        if (getIntent().getBooleanExtra("is_from_push", false)) {
            Utility.customDialog(this, this, getIntent().getStringExtra("msg"), "");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the dialog's OK button is handled; other clicks are ignored.
        if (v.getId() == R.id.btnDialogOk)
            Utility.dismissDailog();
    }
}
