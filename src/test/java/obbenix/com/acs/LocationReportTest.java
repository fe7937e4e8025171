/*
 * Sends the broadcast to AlarmReceiver twice with a simulated GPS fix. Without a ride_id in shared
 * preferences the local location table stays empty. Once ride_id is set, the position reaches
 * Backend.locations under that ride and is also kept in the local table.
 */
package obbenix.com.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import obbenix.com.acs.database.MyDatabaseHandler;
import obbenix.com.acs.utillity.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The alarm reports the position during a ride. */
@RunWith(RobolectricTestRunner.class)
public class LocationReportTest {

    @Test
    public void alarmKeepsAndReportsThePositionOfTheRide() throws Exception {
        TestSupport.signIn("9000000621");
        Context context = TestSupport.context();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        // The shadow LocationManager makes this fix the current location, so it must be in place
        // before the broadcast.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        // Idling the main looper lets the first broadcast finish before the table is checked, so
        // the empty table is a result and not a race.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new MyDatabaseHandler(context).ifTableContainsRow("location"));

        // Setting ride_id is the only change between the two broadcasts, so it alone is what
        // switches reporting on.
        Utility.setSharedPreference(context, "ride_id", "r77");
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        // The report arrives asynchronously, so the test polls the fake backend instead of idling
        // once. The coordinates are stored as strings, so 18.52 arrives as "18.52".
        TestSupport.waitFor(() -> Backend.locations.containsKey("r77"));
        assertEquals("18.52", Backend.locations.get("r77").get("latitude"));
        assertEquals("73.85", Backend.locations.get("r77").get("longitude"));
        assertEquals("18.52", new MyDatabaseHandler(context).fetchLocation().getLatitude());
    }
}
