/*
 * Loads the address fixed by each subclass's constructor into the WebView of the help-screen
 * layout, which all subclasses share. The page is loaded once, in onCreate.
 */
package obbenix.com.acs;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A page of the backend shown in a WebView, like HelpScreenActivity.
 */
abstract class WebPageActivity extends Activity {
    private String url;

    WebPageActivity(String url) {
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_screen);
        ((WebView) findViewById(R.id.webView)).loadUrl(url);
    }
}
