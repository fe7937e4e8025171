/*
 * Shows a single screen whose WebView loads the how-it-works page of the ride-share site, with no
 * further interaction.
 */
package obbenix.com.acs;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class HelpScreenActivity extends Activity {
WebView web;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_screen);
		web=(WebView)this.findViewById(R.id.webView);
		web.loadUrl("http://rideshare.example/howItWorks");
	}


}
