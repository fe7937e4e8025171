/*
 * Walks the two-step flow for offering a ride. OfferARideActivity collects places, dates, times,
 * ride type and stop-overs, then starts OfferARideActivityNext with them as extras; that screen
 * picks the car and seats and publishes to the fake backend. For the whole class, the Geocoding
 * shadow replaces the platform Geocoder with a list filled by knowAddress, so each test decides
 * which typed addresses resolve. The helpers act as the user: choose takes a place suggestion,
 * pickDate and pickTime confirm the platform pickers, and next waits for the started activity. The
 * car list and the route legs live in static lists on OfferARideActivity, which the tests read
 * directly.
 */
package obbenix.com.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import obbenix.com.acs.model.DistanceDuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend;

/** Offering a ride, then publishing it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OfferARideTest.Geocoding.class)
public class OfferARideTest {

    /** The device's geocoding service, which knows the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        /**
         * Static and only ever added to; nothing here clears it between tests.
         */
        static final List<Address> known = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            // A match is a substring of the first address line, and an empty name matches nothing;
            // e.g. Satara finds "Satara, Maharashtra". maxResults is not applied.
            for (Address address : known)
                if (!name.isEmpty() && address.getAddressLine(0).contains(name))
                    found.add(address);
            return found;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            // A reverse lookup needs exactly the coordinates a test registered, compared with ==;
            // 18.5300, 73.8470 finds "Shivajinagar, Pune", while any nearby point finds nothing.
            for (Address address : known)
                if (address.getLatitude() == latitude && address.getLongitude() == longitude)
                    found.add(address);
            return found;
        }
    }

    /**
     * Registers an address with the given feature name, first line, city and coordinates; the
     * admin area is the same for every address.
     */
    private static void knowAddress(String feature, String line, String city, double latitude, double longitude) {
        Address address = new Address(Locale.ENGLISH);
        address.setFeatureName(feature);
        address.setAddressLine(0, line);
        address.setLocality(city);
        address.setAdminArea("Maharashtra");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        Geocoding.known.add(address);
    }

    /**
     * Signs in, optionally adds a Swift car for that user through the backend, then builds the
     * screen; idling runs whatever setup posted to the main looper before the test starts
     * clicking.
     */
    private static OfferARideActivity open(String phone, boolean withCar) throws Exception {
        TestSupport.signIn(phone);
        if (withCar)
            TestSupport.post("https://rides.example/add_car", "car_name=Swift&comfort_id=10&color=Red&car_image=");
        OfferARideActivity activity = Robolectric.buildActivity(OfferARideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Types into a place field and takes the first suggestion, as the suggestion list does. */
    private static void choose(OfferARideActivity activity, int field, String typed) throws Exception {
        AutoCompleteTextView view = activity.findViewById(field);
        view.requestFocus();
        view.setText(typed);
        // Suggestions arrive asynchronously, so the adapter is polled until it has at least one.
        TestSupport.waitFor(() -> view.getAdapter().getCount() > 0);
        // The field gets the first suggestion's text before the click listener runs, as a real tap
        // would leave it; the listener gets a null parent and position 0.
        view.setText(view.getAdapter().getItem(0).toString());
        view.getOnItemClickListener().onItemClick(null, view, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the date picker through a click on the field, sets it to today plus daysAhead and
     * confirms; e.g. daysAhead 1 picks tomorrow, which day(1) renders the same way.
     */
    private static void pickDate(OfferARideActivity activity, int field, int daysAhead) {
        activity.findViewById(field).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(OfferARideActivity activity, int field, int hour) {
        activity.findViewById(field).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always 30, so the intent's times are checked by a prefix such as 09:30: and
        // the seconds are left open.
        dialog.updateTime(hour, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Formats today plus daysAhead with %tF, year-month-day, the form that the intent extras and
     * the backend ride carry.
     */
    private static String day(int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        return String.format(Locale.ROOT, "%tF", day);
    }

    /**
     * Clicks Next and waits, because the next step may start only after background work;
     * getNextStartedActivity also removes the intent it returns.
     */
    private static Intent next(OfferARideActivity activity) throws Exception {
        activity.findViewById(R.id.next).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void placesStopOverAndReturnTripGoToTheNextStep() throws Exception {
        knowAddress("Nashik Road", "Nashik Road, Nashik", "Nashik", 19.9500, 73.8400);
        OfferARideActivity activity = open("9000000501", true);
        // The origin comes from a suggestion while the destination is only typed; Nashik Road
        // still becomes the last leg because the Geocoder knows it.
        choose(activity, R.id.autocompleteOriginAddress, "Pun");
        ((EditText) activity.findViewById(R.id.autocompleteDestinyAddress)).setText("Nashik Road");
        pickDate(activity, R.id.date, 1);
        // A suggestion whose text is then changed is not added, nor routed through
        choose(activity, R.id.autocompleteStopOverAddress, "Mumb");
        ((EditText) activity.findViewById(R.id.autocompleteStopOverAddress)).setText("Mumbai West");
        // Adding a stop-over whose text no longer matches its suggestion shows an error dialog and
        // adds no row.
        activity.findViewById(R.id.imgButtonAdd).performClick();
        assertTrue(TestSupport.latestDialogTexts().contains("Location not find try again to add stop over"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
        // A stop-over taken straight from a suggestion is added as a single child row.
        choose(activity, R.id.autocompleteStopOverAddress, "Lonav");
        activity.findViewById(R.id.imgButtonAdd).performClick();
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.stopoverParentLayout)).getChildCount());
        pickTime(activity, R.id.time, 9);
        // The toggle turns on the return trip, whose date and time are then set.
        activity.findViewById(R.id.toggleButton).performClick();
        pickDate(activity, R.id.returnDate, 2);
        pickTime(activity, R.id.returnTime, 18);

        Intent intent = next(activity);
        assertEquals(OfferARideActivityNext.class.getName(), intent.getComponent().getClassName());
        assertEquals(day(1), intent.getStringExtra("date"));
        assertTrue(intent.getStringExtra("time").startsWith("09:30:"));
        assertEquals(day(2), intent.getStringExtra("returnDate"));
        assertTrue(intent.getStringExtra("returnTime").startsWith("18:30:"));
        // With no ride-type option touched, the ride type passed on is 1.
        assertEquals("1", intent.getStringExtra("rideType"));
        // The car list starts with a placeholder at index 0, so the user's Swift is at 1, the same
        // index the next step's spinner selects.
        assertEquals("Select a car", OfferARideActivity.carArrayList.get(0).getCar_name());
        assertEquals("Swift", OfferARideActivity.carArrayList.get(1).getCar_name());
        // Legs run from origin to stop-over to destination, so one stop-over gives two legs, each
        // with a distance text ending in " km".
        List<DistanceDuration> legs = OfferARideActivity.disatnceDurationArrayList;
        assertEquals(2, legs.size());
        assertEquals("Pune", legs.get(0).getFirstPlace().getName());
        assertEquals("Lonavala", legs.get(0).getSecoundPlace().getName());
        assertEquals("Nashik Road", legs.get(1).getSecoundPlace().getName());
        assertTrue(legs.get(0).getDistance(), legs.get(0).getDistance().endsWith(" km"));
    }

    @Test
    public void regularRideFromYourLocationIsPublished() throws Exception {
        knowAddress("Shivajinagar", "Shivajinagar, Pune", "Pune", 18.5300, 73.8470);
        knowAddress("Satara", "Satara, Maharashtra", "Satara", 17.6805, 74.0183);
        Context context = TestSupport.context();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5300);
        here.setLongitude(73.8470);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        OfferARideActivity activity = open("9000000502", true);
        // The location button reverse-geocodes the simulated fix, which matches the registered
        // Shivajinagar coordinates exactly.
        activity.findViewById(R.id.imgButtonLocation).performClick();
        assertEquals("Shivajinagar, Pune", ((TextView) activity.findViewById(R.id.autocompleteOriginAddress)).getText().toString());
        ((EditText) activity.findViewById(R.id.autocompleteDestinyAddress)).setText("Satara");
        // Regular ride, then particular day with Monday and Friday ticked, gives rideType 2 and
        // particularDays "1,5"; for a regular ride the second date picked is sent as dateOfReturn.
        activity.findViewById(R.id.liyLayRegularRide).performClick();
        activity.findViewById(R.id.particularDay).performClick();
        ((CheckBox) activity.findViewById(R.id.monday)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.friday)).setChecked(true);
        pickDate(activity, R.id.date, 1);
        pickDate(activity, R.id.returnDate, 30);
        pickTime(activity, R.id.time, 8);

        Intent intent = next(activity);
        assertEquals("2", intent.getStringExtra("rideType"));
        assertEquals("31", intent.getStringExtra("regularRideType"));
        assertEquals("1,5", intent.getStringExtra("particularDays"));
        assertEquals(day(30), intent.getStringExtra("dateOfReturn"));

        // The next step is built from the intent that Next produced, so it shows exactly what the
        // first screen sent.
        OfferARideActivityNext nextStep = Robolectric.buildActivity(OfferARideActivityNext.class, intent).setup().get();
        // Each leg is a text row: "from - to", a newline, then the distance and duration separated
        // by a comma.
        String leg = ((TextView) ((LinearLayout) nextStep.findViewById(R.id.legs)).getChildAt(0)).getText().toString();
        assertTrue(leg, leg.startsWith("Shivajinagar, Pune - Satara\n") && leg.contains(" km, "));
        assertTrue(((TextView) nextStep.findViewById(R.id.dateTime)).getText().toString().startsWith(day(1) + " 08:30:"));
        nextStep.findViewById(R.id.publish).performClick();
        // Publishing with the placeholder car selected is refused with a dialog.
        assertTrue(TestSupport.latestDialogTexts().contains("It is mandatory to select a car for a ride."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
        ((Spinner) nextStep.findViewById(R.id.car)).setSelection(1);
        ((EditText) nextStep.findViewById(R.id.seats)).setText("3");
        // The new ride is appended to Backend.rides, so its index is the list size before
        // publishing.
        int published = Backend.rides.size();
        nextStep.findViewById(R.id.publish).performClick();
        // The screen finishes once publishing is done; the stored ride and the YourRideActivity
        // start are checked only after that.
        TestSupport.waitFor(nextStep::isFinishing);
        Map<String, String> ride = Backend.rides.get(published);
        assertEquals(OfferARideActivity.carArrayList.get(1).getCar_id(), ride.get("car_id"));
        assertEquals("3", ride.get("seats"));
        assertEquals("1,5", ride.get("particularDays"));
        assertEquals(day(30), ride.get("dateOfReturn"));
        // Route points are sent as JSON text whose entries name their destination, here
        // "to":"Satara".
        assertTrue(ride.get("points"), ride.get("points").contains("\"to\":\"Satara\""));
        assertEquals(YourRideActivity.class.getName(), shadowOf(nextStep).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksRefuseAnIncompleteRideAndNoCarOffersToAddOne() throws Exception {
        // No car this time, so a ride that passes all the checks ends in the offer to add one.
        OfferARideActivity activity = open("9000000503", false);
        // Addresses the Geocoder does not find are no places
        EditText origin = activity.findViewById(R.id.autocompleteOriginAddress);
        origin.requestFocus();
        origin.setText("Nowhere");
        activity.findViewById(R.id.autocompleteDestinyAddress).requestFocus();
        activity.findViewById(R.id.next).performClick();
        // The error is set on the field itself, not shown in a dialog or toast.
        assertEquals("Enter start journey", ((TextView) activity.findViewById(R.id.autocompleteOriginAddress)).getError().toString());
        choose(activity, R.id.autocompleteOriginAddress, "Pun");
        ((EditText) activity.findViewById(R.id.autocompleteDestinyAddress)).setText("Nowhere");
        pickDate(activity, R.id.date, 1);
        activity.findViewById(R.id.next).performClick();
        assertEquals("Enter stop journey", ((TextView) activity.findViewById(R.id.autocompleteDestinyAddress)).getError().toString());
        choose(activity, R.id.autocompleteDestinyAddress, "Kolh");
        pickDate(activity, R.id.date, 1);
        pickTime(activity, R.id.time, 9);
        // Each check reports one problem at a time, so the test fixes them in order: regular ride
        // with no kind chosen, then particular day with no day ticked, then occasional with a
        // return trip but no return date.
        activity.findViewById(R.id.liyLayRegularRide).performClick();
        activity.findViewById(R.id.next).performClick();
        assertEquals("Select Ride Type", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.particularDay).performClick();
        activity.findViewById(R.id.next).performClick();
        assertEquals("Please select at least one day", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.liyLayoccaisonalRide).performClick();
        activity.findViewById(R.id.toggleButton).performClick();
        activity.findViewById(R.id.next).performClick();
        assertEquals("Enter return journey date", ((TextView) activity.findViewById(R.id.returnDate)).getError().toString());
        // None of the refused attempts may have started the next step.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Turning the return trip off again leaves a ride that passes every check, and with no car
        // the screen asks to add one instead of going on.
        activity.findViewById(R.id.toggleButton).performClick();
        activity.findViewById(R.id.next).performClick();
        TestSupport.waitFor(() -> TestSupport.latestDialogTexts().contains("Do you want to add a car ?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes).performClick();
        // Yes starts AddACarActivity with comingfrom naming this screen, and finishes
        // OfferARideActivity.
        Intent addCar = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddACarActivity.class.getName(), addCar.getComponent().getClassName());
        assertEquals("OfferARideActivity", addCar.getStringExtra("comingfrom"));
        assertTrue(activity.isFinishing());
    }
}
