package obbenix.com.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import obbenix.com.acs.utillity.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Sign in from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void verifiedNumberIsStoredAndOpensYourRides() throws Exception {
        TestSupport.context();
        MobileVerificationActivity activity = (MobileVerificationActivity) AppStart.launch();
        ((EditText) activity.findViewById(R.id.mobileNumber)).setText("9123456780");
        activity.findViewById(R.id.verify).performClick();
        TestSupport.waitFor(() -> activity.isFinishing());

        String userId = Utility.getSharedPreferences(activity, "user_id");
        assertEquals("9123456780", Backend.users.get(userId).get("phone"));
        assertEquals(Backend.users.get(userId).get("token"), Utility.getSharedPreferences(activity, "user_token"));
        assertEquals(YourRideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortNumberIsRefusedAndSignedInUserGoesStraightOn() throws Exception {
        MobileVerificationActivity activity = (MobileVerificationActivity) AppStart.launch();
        EditText mobileNumber = activity.findViewById(R.id.mobileNumber);
        mobileNumber.setText("912345678");
        activity.findViewById(R.id.verify).performClick();
        assertEquals("Enter a valid mobile number", mobileNumber.getError().toString());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Utility.setSharedPreference(activity, "user_id", "7");
        MobileVerificationActivity again = Robolectric.buildActivity(MobileVerificationActivity.class).setup().get();
        assertTrue(again.isFinishing());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(YourRideActivity.class.getName(), next.getComponent().getClassName());
    }
}
