/*
 * Turns incoming Firebase push messages into system notifications that open YourRideActivity.
 * onMessageReceived takes a wake lock that turns the screen on, checks the message, and passes the
 * title and body of its notification part to notifyMe. notifyMe puts the body under "msg" and a
 * true "is_from_push" flag into the intent, wraps it in a PendingIntent, and posts the
 * notification under a new id from Utility.getUniqueRandomValue. mNotificationManager is fetched
 * again on every call, so it holds no state between messages.
 */
package obbenix.com.acs.fcmtest;

import obbenix.com.acs.R;
import obbenix.com.acs.YourRideActivity;
import obbenix.com.acs.utillity.Utility;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public  class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    public static int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Wake the device screen for the incoming push
        PowerManager mgr = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock switch the screen on, not just keep it on
        // if it was already lit.
        PowerManager.WakeLock wakeLock = mgr.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        wakeLock.acquire();
        // Only messages that carry a data payload and a notification part are shown. Title and
        // body are read from the notification part.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getNotification() != null) {
            Log.d("getPushNotification ", "From " + remoteMessage.getFrom());
            Log.d("getPushNotification ", "Title " + remoteMessage.getNotification().getTitle());
            Log.d("getPushNotification ", "Body " + remoteMessage.getNotification().getBody());
            notifyMe(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
        // The release comes after notifyMe has returned, so the screen stays awake while the
        // notification is built and posted.
        wakeLock.release();
    }

    private void notifyMe(String head, String details) {
        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this, YourRideActivity.class);
        notificationIntent.putExtra("is_from_push", true);
        // NEW_TASK lets the activity start from a service context; CLEAR_TOP brings an existing
        // YourRideActivity forward and closes the activities above it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A notification without a body shows and hands on an empty text.
        if (details == null)
            details = "";
        notificationIntent.putExtra("msg", details);
        // The notification's own id as request code gives each notification its own
        // PendingIntent, with its own message.
        int notificationId = Utility.getUniqueRandomValue();
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), notificationId,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = null;
        try {
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(head)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(details)))
                    .setContentText(Html.fromHtml(details))
                    .setLights(Color.RED, 3000, 3000)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true);
            // The pattern waits 1000 ms, then vibrates and pauses by turns for 1000 ms each.
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        } catch (Exception e) {

        }

        mBuilder.setContentIntent(pendingNotificationIntent);
        // The fresh id for each message makes each notification appear on its own instead of
        // replacing the previous one.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

}
