/*
 * Shows a single screen whose WebView loads the contact-us page of the ride-share web site, with
 * nothing else to do.
 */
package obbenix.com.acs;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class ContactDetailActivity extends Activity {
WebView web;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_deatil);
		web=(WebView)findViewById(R.id.webView);
		web.loadUrl("http://rideshare.example/contactUs");
	}

	
}
