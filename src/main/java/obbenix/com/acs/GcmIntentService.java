/*
 * Handles incoming cloud messages on the IntentService worker thread. onHandleIntent sorts each
 * message by type, and only regular messages reach sendNotification. sendNotification stores the
 * sender, title and message in the local database, then posts a system notification that opens
 * NotificationActivity. Send errors and deleted-message notices are dropped. The receiver's wake
 * lock is released at the end of every intent, whatever its type or contents.
 */
package obbenix.com.acs;

import obbenix.com.acs.database.MyDatabaseHandler;
import obbenix.com.acs.model.NotificationBean;
import obbenix.com.acs.notification.NotificationActivity;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
	public static final String TAG = "GcmIntentService";

	/**
	 * Shared, mutable id, so successive notifications sit side by side instead of replacing each
	 * other; sendNotification advances it after each post and wraps it near 100.
	 */
	public static int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	MyDatabaseHandler database;

	
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(TAG, "============$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				// send errors are ignored
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				// deleted messages are ignored
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// If it's a regular GCM message, do some work.
				Log.i(TAG, "Notification ... ");
				// Post notification of received message.
				Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());

				sendNotification(extras);

				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * The message is saved to the database before any notification work begins. A missing message
	 * key gives an empty string, while from and title may be null. The message is parsed as HTML
	 * for both the collapsed and the expanded views, and the visible title is always the fixed app
	 * label, so the bundle's title is only stored.
	 */
	private void sendNotification(Bundle bundle) {
		String title = "";
		String message = "";
		Log.i(TAG, " Notification Bundle " + bundle);
		database = new MyDatabaseHandler(getApplicationContext());
		
		if (bundle != null) {
			String from = bundle.getString("from");
			title = bundle.getString("title");
			message = bundle.getString("message", "");
			database.addNotificationMessage(new NotificationBean(from, title, message));

		}

		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(getApplicationContext(),
				NotificationActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing NotificationActivity in the task has the
		// activities above it cleared and receives the new intent, instead of a second copy being
		// created.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent, whose extras are replaced by the latest.
		PendingIntent pendingNotificationIntent = PendingIntent
				.getActivity(getApplicationContext(), 0, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = null;

		try {
			mBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("Ride Share")
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText(Html.fromHtml(message)))
					.setContentText(Html.fromHtml(message))
					.setVibrate(
							new long[] { 1000, 1000, 1000, 1000, 1000 })
					.setLights(Color.RED, 3000, 3000)
					.setSound(
							RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
					.setAutoCancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mBuilder.setContentIntent(pendingNotificationIntent);

		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		// Example: after posting with id 101, the id drops to 1 and the increment makes it 2, so
		// later ids run from 2 to 101.
		if (NOTIFICATION_ID > 100) {
			NOTIFICATION_ID = 1;
		}
		NOTIFICATION_ID++;
	}

}
