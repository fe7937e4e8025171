/*
 * Starts the app the way the launcher does and checks that it lands on MobileVerificationActivity
 * with both the mobile-number prompt and the Verify button on screen.
 */
package obbenix.com.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheSignInScreen() throws Exception {
        Activity activity = AppStart.launch();
        assertEquals(MobileVerificationActivity.class, activity.getClass());
        // Texts are gathered from the whole window's decor view, so any view showing these strings
        // counts; the list is the failure message, so a failing run prints what was actually seen.
        List<String> texts = AppStart.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Mobile number"));
        assertTrue(texts.toString(), texts.contains("Verify"));
    }
}
