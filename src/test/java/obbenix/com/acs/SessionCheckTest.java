/*
 * Checks that EditProfileActivity, HelpActivity and OfferARideActivity ask the backend, when they
 * open, whether the stored token is still valid, and sign the user out when it is not.
 * assertLogsOut invalidates the token by verifying the same phone again. It then expects the
 * logout dialog, a cleared user_id and, after one second, a start of MobileVerificationActivity.
 * The counterpart test shows that a valid session is left alone.
 */
package obbenix.com.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import obbenix.com.acs.utillity.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** A token the backend no longer accepts logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class SessionCheckTest {

    private static void assertLogsOut(Class<? extends Activity> screen, String phone) throws Exception {
        Context context = TestSupport.context();
        TestSupport.signIn(phone);
        // Signed in again elsewhere: the stored token is no longer the user's
        TestSupport.post("https://rides.example/verify_mobile", "phone=" + phone);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // The check runs in the background, so the test polls for the dialog.
        TestSupport.waitFor(() -> TestSupport.latestDialogTexts().contains("You have been logged out"));
        // user_id is already cleared to an empty string while the dialog shows, before any
        // redirect.
        assertEquals("", Utility.getSharedPreferences(context, "user_id"));
        // Advancing the main looper's clock by a second runs the delayed start of
        // MobileVerificationActivity and the finish of this screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MobileVerificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editProfileLogsOut() throws Exception {
        assertLogsOut(EditProfileActivity.class, "9000000301");
    }

    @Test
    public void helpLogsOut() throws Exception {
        assertLogsOut(HelpActivity.class, "9000000302");
    }

    @Test
    public void helpKeepsAUserTheBackendKnows() throws Exception {
        String userId = TestSupport.signIn("9000000304");
        Activity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The check has answered once a task queued after it has run
        CountDownLatch checked = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so when this countDown runs the check
        // queued during setup is done; idling then delivers whatever it posted to the main thread.
        AsyncTask.SERIAL_EXECUTOR.execute(checked::countDown);
        checked.await();
        shadowOf(Looper.getMainLooper()).idle();
        // The signed-in user id is kept and the screen stays open.
        assertEquals(userId, Utility.getSharedPreferences(activity, "user_id"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offerARideLogsOut() throws Exception {
        assertLogsOut(OfferARideActivity.class, "9000000303");
    }
}
