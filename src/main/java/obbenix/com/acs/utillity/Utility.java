/*
 * Static helpers shared by the screens. All preference reads and writes go to one private file
 * named user. setActionBar installs a custom action bar view and a drawer toggle, and wires the
 * drawer list so that row N starts SCREENS[N]. The three message dialogs share one layout built by
 * messageDialog, and each is kept in its own static field so that the matching dismiss method can
 * close it later.
 */
package obbenix.com.acs.utillity;

import obbenix.com.acs.EditProfileActivity;
import obbenix.com.acs.FindARideActivity;
import obbenix.com.acs.HelpActivity;
import obbenix.com.acs.OfferARideActivity;
import obbenix.com.acs.R;
import obbenix.com.acs.YourRideActivity;
import obbenix.com.acs.adapter.SliderAdapter;
import obbenix.com.acs.notification.NotificationActivity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Random;

/**
 * Shared helpers of the screens: the "user" preferences, the action bar with its side drawer,
 * and the message dialogs.
 */
public class Utility {
    /**
     * Replaced on every setActionBar call, so these refer to whichever screen set up its bar most
     * recently.
     */
    public static ActionBar actionBar;
    public static ActionBarDrawerToggle drawerToggle;
    /**
     * Each is set only by its matching show method, and a later show overwrites the reference.
     */
    private static Dialog dialog, dialogLogout, yesNoDialog;
    private static final Random random = new Random();
    // Row 0 is the drawer's header with the user's name and picture
    private static final String[] MENU = {"", "Your rides", "Find a ride", "Offer a ride", "Notification", "Help"};
    /**
     * Indexed like MENU: position 0, the header, opens EditProfileActivity, and position 3, Offer
     * a ride, opens OfferARideActivity.
     */
    private static final Class<?>[] SCREENS = {EditProfileActivity.class, YourRideActivity.class,
            FindARideActivity.class, OfferARideActivity.class, NotificationActivity.class, HelpActivity.class};

    private static SharedPreferences user(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static String getSharedPreferences(Context context, String key) {
        return user(context).getString(key, "");
    }

    public static void setSharedPreference(Context context, String key, String value) {
        // commit writes synchronously, so a read straight after this call already sees the value.
        user(context).edit().putString(key, value).commit();
    }

    /**
     * A missing key reads as 0.
     */
    public static int getIngerSharedPreferences(Context context, String key) {
        return user(context).getInt(key, 0);
    }

    public static void setIntegerSharedPreference(Context context, String key, int value) {
        user(context).edit().putInt(key, value).commit();
    }

    public static int getUniqueRandomValue() {
        // Returns any value from 0 up to Integer.MAX_VALUE - 1, so the result is never negative.
        return random.nextInt(Integer.MAX_VALUE);
    }

    /**
     * Puts the title bar on the action bar and fills the drawer list; the screens call it again
     * on every resume.
     */
    public static void setActionBar(final Activity activity, final ListView list) {
        actionBar = activity.getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setCustomView(R.layout.action_bar_layout);

        // Requires the list to be a direct child of a DrawerLayout; any other parent fails this
        // cast.
        final DrawerLayout drawerLayout = (DrawerLayout) list.getParent();
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState aligns the toggle's indicator with the drawer's current open or closed state.
        drawerToggle.syncState();

        list.setAdapter(new SliderAdapter(activity, MENU));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed before the next screen starts, so it is shut when the user
                // comes back.
                drawerLayout.closeDrawer(list);
                activity.startActivity(new Intent(activity, SCREENS[position]));
            }
        });
    }

    private static Dialog messageDialog(Context context, View.OnClickListener listener, String message, String title) {
        // Builds and shows a title-less dialog from one layout. The same listener is attached to
        // OK, Yes and No, so callers tell the buttons apart by view id.
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_message);
        ((TextView) d.findViewById(R.id.txtDialogTitle)).setText(title);
        ((TextView) d.findViewById(R.id.txtDialogMessage)).setText(message);
        d.findViewById(R.id.btnDialogOk).setOnClickListener(listener);
        d.findViewById(R.id.btnDialogYes).setOnClickListener(listener);
        d.findViewById(R.id.btnDialogNo).setOnClickListener(listener);
        d.show();
        return d;
    }

    public static void customDialog(Context context, View.OnClickListener listener, String message, String title) {
        dialog = messageDialog(context, listener, message, title);
    }

    /**
     * Closes only the dialog from the latest customDialog call.
     */
    public static void dismissDailog() {
        dialog.dismiss();
    }

    public static void customDialogLogout(Context context, View.OnClickListener listener, String message, String title) {
        dialogLogout = messageDialog(context, listener, message, title);
    }

    public static void dismissDailogLogout() {
        dialogLogout.dismiss();
    }

    public static void customYesNoDialog(Context context, View.OnClickListener listener, String message, String title) {
        yesNoDialog = messageDialog(context, listener, message, title);
        // Swaps the single OK button for the Yes and No pair; the other two dialog kinds leave
        // button visibility as the layout sets it.
        yesNoDialog.findViewById(R.id.btnDialogOk).setVisibility(View.GONE);
        yesNoDialog.findViewById(R.id.yesNoButtons).setVisibility(View.VISIBLE);
    }

    public static void dismissYesNoDailog() {
        yesNoDialog.dismiss();
    }
}
