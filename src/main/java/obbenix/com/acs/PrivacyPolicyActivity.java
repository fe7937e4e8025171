/*
 * Shows the backend's privacy policy page in WebPageActivity's WebView.
 */
package obbenix.com.acs;

public class PrivacyPolicyActivity extends WebPageActivity {

    public PrivacyPolicyActivity() {
        super("http://rideshare.example/privacyPolicy");
    }
}
