/*
 * Shows the backend's about-us page in WebPageActivity's WebView.
 */
package obbenix.com.acs;

public class AboutUsActivity extends WebPageActivity {

    public AboutUsActivity() {
        super("http://rideshare.example/aboutUs");
    }
}
