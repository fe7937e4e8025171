/*
 * Builds the rides screen and checks what Utility.setActionBar wired up: the custom title view, a
 * header row that reads the stored user name on every bind, menu rows that reset their icon on
 * each bind, each row's target screen, and the home button opening the drawer once its animation
 * has been pumped to completion.
 */
package obbenix.com.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import obbenix.com.acs.notification.NotificationActivity;
import obbenix.com.acs.utillity.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/** The action bar and the side drawer of a screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Row titles start at list position 1, so ROWS[i - 1] is the title at position i, and position
     * 0 is the header.
     */
    private static final String[] ROWS = {"Your rides", "Find a ride", "Offer a ride", "Notification", "Help"};
    private static final Class<?>[] SCREENS = {EditProfileActivity.class, YourRideActivity.class, FindARideActivity.class,
            OfferARideActivity.class, NotificationActivity.class, HelpActivity.class};

    private static String rowText(ListView list, int position, int textId) {
        // Asks the adapter for a fresh row view, so the text reflects current state rather than
        // what the list last drew.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void titleAndDrawerRowsOpenTheirScreens() {
        YourRideActivity activity = Robolectric.buildActivity(YourRideActivity.class).setup().get();
        View bar = activity.getActionBar().getCustomView();
        assertEquals("Your rides", ((TextView) bar.findViewById(R.id.txtHeader)).getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.imgViewSettingButton).getVisibility());

        ListView list = activity.findViewById(R.id.lstVw_Right_Drawer);
        // Before any name is stored, the header shows its placeholder text.
        assertEquals("user name", rowText(list, 0, R.id.userName));
        Utility.setSharedPreference(activity, "user_name", "Asha");
        // The header reads the preference each time it is bound, so no refresh call is needed.
        assertEquals("Asha", rowText(list, 0, R.id.userName));
        // A recycled menu row takes the icon of its new title
        View recycled = list.getAdapter().getView(1, null, list);
        list.getAdapter().getView(2, null, list);
        // Row 1's view is reused for row 3, and its icon must change to the Offer a ride icon
        // instead of keeping the old one.
        list.getAdapter().getView(3, recycled, list);
        assertSame(activity.getDrawable(R.drawable.icon_offer_a_ride).getConstantState(),
                recycled.findViewById(R.id.imgVwMenu).getBackground().getConstantState());
        for (int i = 0; i < SCREENS.length; i++) {
            if (i > 0)
                assertEquals(ROWS[i - 1], rowText(list, i, R.id.txtDrawertitle));
            // Position i must start SCREENS[i]; position 0, the header, opens the profile editor.
            list.performItemClick(null, i, i);
            assertEquals(SCREENS[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void homeButtonOpensTheDrawer() {
        YourRideActivity activity = Robolectric.buildActivity(YourRideActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lstVw_Right_Drawer);
        DrawerLayout drawer = (DrawerLayout) list.getParent();
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // Pumps the looper 20 ms at a time, for up to 100 steps or 2 simulated seconds, driving
        // the drawer's scroll until it reports open.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(list); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(list));
    }
}
