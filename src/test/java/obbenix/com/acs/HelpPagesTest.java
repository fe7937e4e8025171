/*
 * Clicks each Help link in turn, builds whatever screen its intent names, reads the URL its web
 * view last loaded, and fetches that page to check that its title matches the link.
 */
package obbenix.com.acs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

/** The six links of Help each open a page of the backend. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    @Test
    public void eachLinkOpensItsBackendPage() throws Exception {
        TestSupport.signIn("9000000601");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        int[] links = {R.id.tvHowItWorks, R.id.tvTermAndCondition, R.id.tvPrivacyPolicy, R.id.tvAboutUs, R.id.tvFaqs, R.id.tvContactDetails};
        String[] titles = {"How it works", "Terms and conditions", "Privacy policy", "About us", "FAQs", "Contact us"};
        for (int i = 0; i < links.length; i++) {
            help.findViewById(links[i]).performClick();
            Intent page = shadowOf(help).getNextStartedActivity();
            // The target class comes from the intent, so the test follows any screen the link
            // chooses.
            Class<? extends Activity> screen = Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, page).setup().get();
            String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
            // The page is read as UTF-8 and searched for an exact title element.
            String html = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
            // On failure, the message shows both the URL and the fetched page.
            assertTrue(url + " " + html, html.contains("<title>" + titles[i] + "</title>"));
        }
    }
}
