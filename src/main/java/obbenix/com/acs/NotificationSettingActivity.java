/*
 * Titles the notification settings screen on FrameActivity's drawer frame.
 */
package obbenix.com.acs;

public class NotificationSettingActivity extends FrameActivity {

    public NotificationSettingActivity() {
        super("Notification settings");
    }
}
