/*
 * Records one position fix when constructed: it reads the GPS tracker, stores latitude, longitude
 * and a timestamp in the local location table and, when report is set, posts the ride id with the
 * same coordinates to the backend on a background task. Constructing an instance is the whole
 * operation, and no state is kept afterwards.
 */
package obbenix.com.acs.utillity;

import obbenix.com.acs.database.MyDatabaseHandler;
import obbenix.com.acs.gpsandgoogleapi.GPSTracker;
import obbenix.com.acs.model.LocationBean;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Takes the device's position, keeps it in the location table and, when asked, reports it with
 * the ride id to the backend.
 */
public class LocationService {

    public LocationService(final Context context, String rideId, boolean report) {
        GPSTracker gpsTracker = new GPSTracker(context);
        // Without a fix, nothing is stored and nothing is sent.
        if (!gpsTracker.canGetLocation())
            return;
        // Coordinates become strings through concatenation, and the timestamp uses the device's
        // default locale and time zone.
        LocationBean locationBean = new LocationBean("" + gpsTracker.getLatitude(), "" + gpsTracker.getLongitude(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        new MyDatabaseHandler(context).addLocation(locationBean);
        if (report) {
            final List<Pair<String, String>> params = new ArrayList<>();
            params.add(new Pair<>("ride_id", rideId));
            params.add(new Pair<>("latitude", locationBean.getLatitude()));
            params.add(new Pair<>("longitude", locationBean.getLongitude()));
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    return ServerConnection.post(context, "https://rides.example/update_location", params);
                }
            }.execute();
        }
    }
}
