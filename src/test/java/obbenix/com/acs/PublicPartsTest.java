/*
 * Exercises the list adapters, the JSimpleBuilder dialog and UserPreference directly, each hosted
 * by a real FindARideActivity so inflation, resources and shared preferences work as in the app.
 * Rows are inflated through getView with no recycled view and a throwaway ListView parent, then
 * read by view id. UserPreference is checked across fresh instances, so its values must persist in
 * storage rather than in one object.
 */
package obbenix.com.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import obbenix.com.acs.adapter.RatingListAdapter;
import obbenix.com.acs.adapter.RideAdapter;
import obbenix.com.acs.adapter.RideDetailAdapter;
import obbenix.com.acs.model.RatingModel;
import obbenix.com.acs.model.Ride;
import obbenix.com.acs.model.RideDetail;
import obbenix.com.acs.utillity.JSimpleBuilder;
import obbenix.com.acs.utillity.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list rows, the error dialog and the login store, used as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class PublicPartsTest {

    /**
     * Any activity that has been set up serves as the context; FindARideActivity also supplies the
     * fmt used to render prices.
     */
    private static Activity screen() {
        return Robolectric.buildActivity(FindARideActivity.class).setup().get();
    }

    /**
     * Inflates a fresh row, with convertView null, for the position and returns the text of one of
     * its views.
     */
    private static String text(BaseAdapter adapter, int position, int id, Activity activity) {
        View row = adapter.getView(position, null, new ListView(activity));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rideRowsWordSeatsAndPrices() {
        Activity activity = screen();
        // The rides differ only in seat count and cover the three wordings: 0 seats, exactly 1,
        // and more than 1.
        RideAdapter rides = new RideAdapter(activity, new ArrayList<>(Arrays.asList(
                new Ride("1", "2026-12-20", "0", "1", "0", false),
                new Ride("2", "2026-12-21", "1", "1", "0", false),
                new Ride("3", "2026-12-22", "3", "1", "0", false))), false);
        assertEquals("2026-12-21", text(rides, 1, R.id.date, activity));
        assertEquals("Seats not available", text(rides, 0, R.id.seats, activity));
        assertEquals("1 seat available", text(rides, 1, R.id.seats, activity));
        assertEquals("3 seats available", text(rides, 2, R.id.seats, activity));

        RideDetail detail = new RideDetail();
        detail.setOffered_by_first_name("Asha");
        detail.setOffered_by_last_name("Rao");
        detail.setOffered_by_age("29");
        detail.setDeparture_time("10:30 AM");
        detail.setSource_city("Pune");
        detail.setDestination_city("Mumbai");
        detail.setAvailable_seats("2");
        detail.setRate_per_person("120.5");
        detail.setRide_till("Every day");
        detail.setOffered_by_image("");
        ArrayList<RideDetail> details = new ArrayList<>(Arrays.asList(detail));
        // The boolean decides whether the ride_till text is shown: true makes ridetype visible
        // with "Every day", and false sets it to GONE.
        RideDetailAdapter withType = new RideDetailAdapter(activity, details, true);
        View row = withType.getView(0, null, new ListView(activity));
        assertEquals("Asha Rao", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("10:30 AM", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("Pune", ((TextView) row.findViewById(R.id.from)).getText().toString());
        assertEquals("2 seats available", ((TextView) row.findViewById(R.id.seat)).getText().toString());
        // The price is rendered through FindARideActivity.fmt, so the expected text comes from the
        // same formatter rather than a literal.
        assertEquals(FindARideActivity.fmt.format(120.5), ((TextView) row.findViewById(R.id.pricePerSeat)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ridetype).getVisibility());
        assertEquals("Every day", ((TextView) row.findViewById(R.id.ridetype)).getText().toString());
        View plain = new RideDetailAdapter(activity, details, false).getView(0, null, new ListView(activity));
        assertEquals(View.GONE, plain.findViewById(R.id.ridetype).getVisibility());

        RatingListAdapter ratings = new RatingListAdapter(activity, new ArrayList<>(Arrays.asList(
                new RatingModel("Meera", "Excellent", "On time", ""),
                new RatingModel("Ravi", "Good", "Polite", "http://rides.example/images/img9.jpg"))));
        assertEquals("Meera", text(ratings, 0, R.id.name, activity));
        assertEquals("Excellent", text(ratings, 0, R.id.rateExp, activity));
        assertEquals("On time", text(ratings, 0, R.id.comment, activity));
        // A row recycled for a rating without a picture shows the default one
        View ravi = ratings.getView(1, null, new ListView(activity));
        ImageView picture = ravi.findViewById(R.id.userImg);
        // Idling lets work posted while binding Ravi's row finish; after it, the picture is no
        // longer the default one.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(activity.getDrawable(R.drawable.img_user).getConstantState(), picture.getDrawable().getConstantState());
        // Ravi's row is passed back as convertView for Meera, whose image is empty, and the same
        // ImageView must reset; constant states are compared because each getDrawable call returns
        // a new Drawable.
        ratings.getView(0, ravi, new ListView(activity));
        assertSame(activity.getDrawable(R.drawable.img_user).getConstantState(), picture.getDrawable().getConstantState());
    }

    @Test
    public void errorDialogShowsItsTextsAndHandsOnClicks() {
        Activity activity = screen();
        List<Integer> clicked = new ArrayList<>();
        // Every click the dialog passes on reaches this listener, which records the view id.
        JSimpleBuilder builder = new JSimpleBuilder(activity, v -> clicked.add(v.getId()));
        builder.setErrorMessage("Sorry", "No ride found", "Try again");
        AlertDialog dialog = builder.show();
        assertEquals("Sorry", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("No ride found", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("Try again", ((TextView) dialog.findViewById(R.id.btnOks)).getText().toString());
        dialog.findViewById(R.id.btnOks).performClick();
        dialog.findViewById(R.id.llClose).performClick();
        // Both the button and the close area reach the listener, in the order they were clicked.
        assertEquals(Arrays.asList(R.id.btnOks, R.id.llClose), clicked);
    }

    @Test
    public void loginStoreKeepsTheFlagAndNames() {
        Activity activity = screen();
        UserPreference preference = new UserPreference(activity);
        assertFalse(preference.isLoginDone());
        // saveLoginDone stores the token and sets the logged-in flag in one call.
        preference.saveLoginDone("token-1");
        preference.setUserFirstName("Asha");
        preference.setUserLastName("Rao");
        // A new instance reads the same values, so nothing here depends on the earlier object.
        UserPreference again = new UserPreference(activity);
        assertTrue(again.isLoginDone());
        assertEquals("token-1", again.getLoginAuth());
        assertEquals("Asha", again.getUserFirstName());
        assertEquals("Rao", again.getUserLastName());
        // After logout the flag is false, and getLoginAuth returns abc instead of the old token.
        again.logoutDone();
        assertFalse(new UserPreference(activity).isLoginDone());
        assertEquals("abc", new UserPreference(activity).getLoginAuth());
    }
}
