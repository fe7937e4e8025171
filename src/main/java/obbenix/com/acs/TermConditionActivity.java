/*
 * Shows the backend's terms and conditions page in WebPageActivity's WebView.
 */
package obbenix.com.acs;

public class TermConditionActivity extends WebPageActivity {

    public TermConditionActivity() {
        super("http://rideshare.example/termsAndConditions");
    }
}
