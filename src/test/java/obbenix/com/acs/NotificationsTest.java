/*
 * Covers three notification paths. The notifications screen reads stored pushes from
 * MyDatabaseHandler and other users from the fake backend. GCM broadcasts are handed to
 * GcmIntentService, which stores and posts them. Firebase messages are turned by
 * MyFirebaseMessagingService into a notification that opens YourRideActivity. The helpers posted
 * and opens read back what the shadow NotificationManager holds and which intent a notification
 * fires, so the tests check effects rather than internals. Services are built with Robolectric and
 * their handlers are called directly, which keeps the work on the test thread.
 */
package obbenix.com.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import obbenix.com.acs.database.MyDatabaseHandler;
import obbenix.com.acs.fcmtest.MyFirebaseMessagingService;
import obbenix.com.acs.model.NotificationBean;
import obbenix.com.acs.notification.NotificationActivity;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

import backend.Backend;

/** The notifications screen and the two kinds of push. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Returns every notification the shadow NotificationManager has recorded; counts build up
     * within a test, which the later size checks rely on.
     */
    private static List<Notification> posted(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Unwraps the PendingIntent behind a notification tap into the Intent it was created from, so
     * a test can see which screen it opens and with which extras.
     */
    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void screenListsPeopleAndStoredPushes() throws Exception {
        TestSupport.signIn("9000000611");
        // signIn returns the user id, which is the key into Backend.users; giving this second user
        // a first name makes them one of the people the screen should list.
        Backend.users.get(TestSupport.signIn("9000000612")).put("firstname", "Meera");
        // The last signIn leaves this user as the current one, whom the expected count below
        // leaves out.
        String userId = TestSupport.signIn("9000000613");
        Context context = TestSupport.context();
        new MyDatabaseHandler(context).addNotificationMessage(new NotificationBean("41", "Ride", "Your ride starts at 9"));

        // setup runs the whole lifecycle, so the stored push is already in the list adapter when
        // it returns.
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView pushes = activity.findViewById(R.id.listNotification);
        assertEquals(1, pushes.getAdapter().getCount());
        TextView message = (TextView) pushes.getAdapter().getView(0, null, pushes);
        assertEquals("Your ride starts at 9", message.getText().toString());

        RecyclerView people = activity.findViewById(R.id.rv);
        // The people list fills after a background request, so the test waits for rows before
        // counting.
        TestSupport.waitFor(() -> people.getAdapter().getItemCount() > 0);
        // The expected count mirrors the rule the screen keeps: every backend user except the
        // signed-in one, and only users with a non-empty first name.
        int others = 0;
        for (java.util.Map<String, String> user : Backend.users.values())
            if (!user.get("user_id").equals(userId) && user.get("firstname") != null && !user.get("firstname").isEmpty())
                others++;
        assertEquals(others, people.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvError).getVisibility());

        // The settings button lives in the action bar's custom view, not in the activity layout,
        // so it is reached through getActionBar.
        activity.getActionBar().getCustomView().findViewById(R.id.imgViewSettingButton).performClick();
        assertEquals(NotificationSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gcmMessageIsStoredAndOpensNotifications() throws Exception {
        Context context = TestSupport.context();
        // A broadcast shaped like a GCM receive for this package; the from extra becomes the
        // stored notification's sender, checked as 17 below.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
                .putExtra("title", "Ride").putExtra("message", "Seat booked").putExtra("from", "17");
        context.sendBroadcast(push);
        // The receiver only starts the service, so the test waits for the start request, takes it,
        // and then runs onHandleIntent itself on this thread.
        TestSupport.waitFor(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent work = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, work).create().get().onHandleIntent(work);

        List<NotificationBean> stored = new MyDatabaseHandler(context).showAllNotificationMessage();
        assertEquals(1, stored.size());
        assertEquals("17", stored.get(0).getFrom());
        assertEquals("Seat booked", stored.get(0).getMessage());
        // The posted notification opens NotificationActivity, so tapping a GCM push leads to the
        // list it was just stored in.
        assertEquals(NotificationActivity.class.getName(), opens(posted(context).get(0)).getComponent().getClassName());

        // The same push marked deleted_messages changes neither the stored count nor the posted
        // count, so this kind is ignored from start to end.
        Intent deleted = new Intent(push).putExtra("message_type", "deleted_messages");
        Robolectric.buildIntentService(GcmIntentService.class, deleted).create().get().onHandleIntent(deleted);
        assertEquals(1, new MyDatabaseHandler(context).showAllNotificationMessage().size());
        assertEquals(1, posted(context).size());

        // A push without message text is still posted, taking the count from 1 to 2.
        Intent noText = new Intent(push);
        noText.removeExtra("message");
        Robolectric.buildIntentService(GcmIntentService.class, noText).create().get().onHandleIntent(noText);
        assertEquals(2, posted(context).size());
    }

    /**
     * The default message has a notification part with the body Driver is on the way; withData
     * decides whether it carries a ride_id.
     */
    private static RemoteMessage message(boolean withData) {
        return message(withData, "Driver is on the way", true);
    }

    /**
     * Builds a RemoteMessage from raw bundle keys: the gcm.n.* keys make up its notification part,
     * with gcm.n.e present only when withNotification is set, and ride_id, when added, is plain
     * data.
     */
    private static RemoteMessage message(boolean withData, String body, boolean withNotification) {
        Bundle bundle = new Bundle();
        if (withNotification)
            bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Ride update");
        if (body != null)
            bundle.putString("gcm.n.body", body);
        if (withData)
            bundle.putString("ride_id", "12");
        return new RemoteMessage(bundle);
    }

    @Test
    public void firebaseMessageWithDataOpensYourRidesWithIt() {
        Context context = TestSupport.context();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // With no ride_id nothing is posted, so only messages that carry data are shown.
        service.onMessageReceived(message(false));
        assertEquals(0, posted(context).size());
        service.onMessageReceived(message(true));
        Intent open = opens(posted(context).get(0));
        assertEquals(YourRideActivity.class.getName(), open.getComponent().getClassName());
        // is_from_push marks the launch as coming from a notification; this same intent is used
        // below to build YourRideActivity.
        assertTrue(open.getBooleanExtra("is_from_push", false));

        // Handling took a wake lock, since getLatestWakeLock is not null here, and it must be
        // released by the time onMessageReceived returns.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Data without a notification part is not shown; a notification without a body is
        service.onMessageReceived(message(true, "Seat booked", false));
        assertEquals(1, posted(context).size());
        service.onMessageReceived(message(true, null, true));
        assertEquals(2, posted(context).size());

        // Opening YourRideActivity with the push's intent shows the notification body in a dialog,
        // and its OK button dismisses it.
        Robolectric.buildActivity(YourRideActivity.class, open).setup();
        assertTrue(TestSupport.latestDialogTexts().contains("Driver is on the way"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
