/*
 * Shows the backend's FAQ page in WebPageActivity's WebView.
 */
package obbenix.com.acs;

public class FaqActivity extends WebPageActivity {

    public FaqActivity() {
        super("http://rideshare.example/faq");
    }
}
