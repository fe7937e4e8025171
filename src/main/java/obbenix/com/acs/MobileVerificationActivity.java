/*
 * Skips straight to YourRideActivity when a user id is already stored; otherwise it shows the
 * number form, whose button runs verifyMobile. verifyMobile checks the length and connectivity and
 * posts the number through ServerConnection.PostTask. It stores the returned id and token in
 * shared preferences and opens the rides screen, so later launches skip the form.
 */
package obbenix.com.acs;

import obbenix.com.acs.utillity.ConnectionDetector;
import obbenix.com.acs.utillity.ServerConnection;
import obbenix.com.acs.utillity.Utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in: the backend verifies the mobile number and answers the user's id and token.
 */
public class MobileVerificationActivity extends Activity {
    EditText mobileNumber;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return is needed because the layout and listeners below are never set up in this
        // case; openYourRides has already finished the activity.
        if (!Utility.getSharedPreferences(this, "user_id").isEmpty()) {
            openYourRides();
            return;
        }
        setContentView(R.layout.activity_mobile_verification);
        cd = new ConnectionDetector(this);
        mobileNumber = (EditText) findViewById(R.id.mobileNumber);
        findViewById(R.id.verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyMobile();
            }
        });
    }

    private void verifyMobile() {
        String phone = mobileNumber.getText().toString().trim();
        // Only the length is checked, so any 10 or more characters left after trimming pass,
        // including non-digits.
        if (phone.length() < 10) {
            mobileNumber.setError("Enter a valid mobile number");
            mobileNumber.requestFocus();
        } else if (cd.isConnectingToInternet()) {
            List<Pair<String, String>> params = new ArrayList<>();
            params.add(new Pair<>("phone", phone));
            new ServerConnection.PostTask(this, "https://rides.example/verify_mobile", params) {
                @Override
                protected void onSuccess(JSONObject jsonObject) throws JSONException {
                    // getString throws when a field is missing. If only user_token is absent,
                    // user_id has already been stored by then.
                    Utility.setSharedPreference(MobileVerificationActivity.this, "user_id", jsonObject.getString("user_id"));
                    Utility.setSharedPreference(MobileVerificationActivity.this, "user_token", jsonObject.getString("user_token"));
                    openYourRides();
                }
            }.execute();
        } else {
            Toast.makeText(this, "Internet Connection not available.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * finish removes this screen, so back from the rides screen does not return to sign-in.
     */
    private void openYourRides() {
        startActivity(new Intent(this, YourRideActivity.class));
        finish();
    }
}
