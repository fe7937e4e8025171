/*
 * Help menu screen that inflates its content into a shared slide-navigation layout and links six
 * text entries to separate information screens. On creation it also asks the server whether the
 * user's session is still valid. fetchUserStatus starts FetchUserStatusAsyncTask, whose background
 * step calls makePostRequestForStatus and whose UI-thread step hands any non-null reply to
 * parseStatusResult. A reply reporting success with a response other than "1" clears the user
 * preferences and sends the user to mobile verification. Lifecycle callbacks keep the drawer
 * toggle in sync through static Utility fields.
 */
package obbenix.com.acs;

import obbenix.com.acs.utillity.ConnectionDetector;
import obbenix.com.acs.utillity.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends Activity implements View.OnClickListener {
	TextView tvHowItWorks, tvFaqs, tvTermAndCondition, tvPrivacyPolicy,
			tvContactDetails, tvAboutUs;
	ListView dList;
	private ConnectionDetector cd;
	private static final String TAG = "HelpActivityStatus";
	/**
	 * The "user" preferences file, emptied by parseStatusResult on a forced logout.
	 */
	private SharedPreferences spUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_nav_screen);
		cd = new ConnectionDetector(this);
		init();

	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.addLayoutOnActionBar);
		// Places the help content inside the placeholder of the slide-navigation layout, so the
		// drawer and the action bar wrap it.
		linearLayout.addView(inflater.inflate(R.layout.activity_help, null));

		dList = (ListView) findViewById(R.id.lstVw_Right_Drawer);
		Utility.setActionBar(this, dList);

		getMenuIcon();

		tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
		tvContactDetails = (TextView) findViewById(R.id.tvContactDetails);
		tvFaqs = (TextView) findViewById(R.id.tvFaqs);
		tvAboutUs = (TextView) findViewById(R.id.tvAboutUs);
		tvTermAndCondition = (TextView) findViewById(R.id.tvTermAndCondition);
		tvHowItWorks = (TextView) findViewById(R.id.tvHowItWorks);

		tvContactDetails.setOnClickListener(this);
		tvFaqs.setOnClickListener(this);
		tvAboutUs.setOnClickListener(this);
		tvPrivacyPolicy.setOnClickListener(this);
		tvTermAndCondition.setOnClickListener(this);
		tvHowItWorks.setOnClickListener(this);
		spUser = getSharedPreferences("user", MODE_PRIVATE);
		// Runs last, after spUser is assigned, because parseStatusResult writes to spUser when the
		// reply arrives.
		fetchUserStatus();

	}

	// Method to Fetch User Status return from server
	private void fetchUserStatus() {
		// When offline, no request is made and only a dialog is shown; the session check is not
		// tried again later.
		if (cd.isConnectingToInternet()) {
			new FetchUserStatusAsyncTask(this, "https://rideshare.example/check_user")
					.execute();
		} else {
			Utility.customDialog(this, this,
					"Internet Connection not available.", "");
		}
	}

	// Method to perform operation on status result recieved from server.

	private void parseStatusResult(String result) {
		// Malformed JSON or missing keys raise exceptions that are only logged, and the user stays
		// signed in.
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("result").equalsIgnoreCase(
					"success")) {
				// Example: {"result":"success","response":"0"} logs the user out, while a response
				// of "1", or a result other than success, changes nothing.
				if (!TextUtils.equals(jsonObject.getString("response"),
						"1")) {
					// Clears first and then restores is_first_time as false; in the reverse order
					// the clear would wipe that flag along with everything else.
					spUser.edit().clear().commit();
					spUser.edit().putBoolean("is_first_time", false)
							.commit();
					Utility.customDialogLogout(this, this,
							"You have been logged out", "");
					// The one-second delay keeps the logout dialog visible before it is dismissed
					// and this activity is replaced by MobileVerificationActivity.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							Utility.dismissDailogLogout();
							startActivity(new Intent(HelpActivity.this,
									MobileVerificationActivity.class));
							finish();
						}
					}, 1000);
				}
			}
		} catch (JSONException e) {
			Log.d("JsonException ", "Status " + e.getMessage());
		} catch (Exception e) {
			Log.d("Exception ", "Status " + e.getMessage());
		}
	}

	// Makes HTTP request for fetching Status Result from Server.
	public String makePostRequestForStatus(String targetURL, Context mcontext)
			throws Exception {
		// Sends a form POST with HTTP Basic credentials built from the stored user_id and
		// user_token, and returns the whole reply body. Every error inside is caught and turned
		// into a null return.
		HttpURLConnection connection = null;
		try {

			URL url = new URL(targetURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(50000);
			connection.setReadTimeout(50000);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept",
					"application/x-www-form-urlencoded");

			String user_id_token = Utility.getSharedPreferences(mcontext,
					"user_id")
					+ ":"
					+ Utility.getSharedPreferences(mcontext,
							"user_token");
			// Example: id 7 and token abc produce "Basic " followed by the base64 of "7:abc";
			// NO_WRAP keeps the encoded value on one line, as a header requires.
			String basic = Base64.encodeToString(user_id_token.getBytes(),
					Base64.NO_WRAP);
			connection.setRequestProperty("Authorization", "Basic " + basic);

			OutputStream os = connection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(os, "UTF-8"));
			// Nothing is written before the flush, so the request body is empty; closing the
			// stream completes the POST before the reply is read.
			writer.flush();
			writer.close();
			os.close();
			// get the returned messages
			InputStream is = connection.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			StringBuffer response = new StringBuffer();
			String line;

			// readLine drops line terminators, so a reply of several lines is joined into one
			// string, which JSON parsing accepts.
			while ((line = rd.readLine()) != null) {
				response.append(line);
			}
			rd.close();
			return response.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "Message " + e.getMessage());
			Log.i(TAG, "LocalizedMessage " + e.getLocalizedMessage());
			Log.i(TAG, "Exception Cause " + e.getCause());
			Log.i(TAG, "StackTrace " + e.getStackTrace().toString());
			return null;

		} finally {

			// Disconnect runs on both the success and the failure path, after the body has been
			// read.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	// Background Async Task to fetch the user's status from the server.
	class FetchUserStatusAsyncTask extends AsyncTask<Void, Void, String> {

		private String url;
		private String TAG = "FetchUserStatusAsyncTask";

		public FetchUserStatusAsyncTask(Context context, String url) {
			this.url = url;
		}

		@Override
		protected String doInBackground(Void... params) {
			String res;
			try {
				// Runs off the UI thread; any failure becomes null, so onPostExecute can simply
				// skip parsing.
				res = makePostRequestForStatus(url, HelpActivity.this);
			} catch (Exception e) {
				res = null;
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.i(TAG, "URL :Response  " + result);
			// A null result, from a network error or a failed request, leaves the screen unchanged
			// and shows no message.
			if (result != null) {

				parseStatusResult(result);

			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the shared drawer toggle's indicator with the drawer state once the restoration in
		// onCreate has finished.
		Utility.drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Utility.drawerToggle.onConfigurationChanged(newConfig);

	}

	// Forces the overflow menu icon on devices with a hardware menu key
	private void getMenuIcon() {

		// Reflection on the private sHasPermanentMenuKey field; if the field is absent or not
		// accessible, the exception is only printed and the default menu behavior stays.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the home button first; every other item falls through to the
		// default handling.
		if (Utility.drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void onResume() {
		super.onResume();
		// Applied again on every resume because the action bar lives in static Utility fields
		// shared across screens; the header text is then set to Help.
		Utility.setActionBar(this, dList);
		((TextView) Utility.actionBar.getCustomView().findViewById(
				R.id.txtHeader)).setText("Help");
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Each help entry opens its own activity; ids not listed are ignored.
		switch (v.getId()) {

		case R.id.tvHowItWorks:
			Intent intentHowItWorks = new Intent(this,
					HelpScreenActivity.class);
			startActivity(intentHowItWorks);
			break;
		case R.id.tvTermAndCondition:
			Intent intentTermAndCondition = new Intent(this,
					TermConditionActivity.class);
			startActivity(intentTermAndCondition);
			break;

		case R.id.tvPrivacyPolicy:

			Intent intentPrivacyPolicy = new Intent(this,
					PrivacyPolicyActivity.class);
			startActivity(intentPrivacyPolicy);
			break;
		case R.id.tvAboutUs:

			Intent intentAboutUs = new Intent(this, AboutUsActivity.class);
			startActivity(intentAboutUs);
			break;
		case R.id.tvFaqs:
			Intent intentFaq = new Intent(this, FaqActivity.class);
			startActivity(intentFaq);
			break;
		case R.id.tvContactDetails:

			Intent intent = new Intent(this, ContactDetailActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
