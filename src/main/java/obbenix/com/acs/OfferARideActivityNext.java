/*
 * Both the legs and the cars come from OfferARideActivity's static lists, so that screen must fill
 * them before starting this one. The car spinner's positions index carArrayList directly. This
 * activity listens to both the publish button and the OK button of Utility's dialog, and onClick
 * tells them apart by id. publishRide validates, then posts the intent's extras, the car, the
 * seats and the legs as JSON through ServerConnection.PostTask.
 */
package obbenix.com.acs;

import obbenix.com.acs.model.Car;
import obbenix.com.acs.model.DistanceDuration;
import obbenix.com.acs.utillity.ConnectionDetector;
import obbenix.com.acs.utillity.ServerConnection;
import obbenix.com.acs.utillity.Utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of offering a ride: the legs OfferARideActivity measured, a car of the user's and
 * the seats; then the ride goes to the backend.
 */
public class OfferARideActivityNext extends Activity implements View.OnClickListener {
    // What OfferARideActivity hands on, posted to the backend under the same names
    private static final String[] EXTRAS = {"date", "time", "returnDate", "returnTime", "dateOfReturn",
            "rideType", "regularRideType", "particularDays", "cost"};
    Spinner car;
    EditText seats;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_aride_next);
        cd = new ConnectionDetector(this);
        LinearLayout legs = (LinearLayout) findViewById(R.id.legs);
        // Each leg becomes a two-line label: the start and end names, then the distance and the
        // duration.
        for (DistanceDuration leg : OfferARideActivity.disatnceDurationArrayList) {
            TextView textView = new TextView(this);
            textView.setText(startName(leg) + " - " + leg.getSecoundPlace().getName() + "\n"
                    + leg.getDistance() + ", " + leg.getDuration());
            legs.addView(textView);
        }
        ((TextView) findViewById(R.id.dateTime)).setText(getIntent().getStringExtra("date") + " " + getIntent().getStringExtra("time"));
        // Names are added in carArrayList order, so a spinner position is also an index into
        // carArrayList, which publishRide relies on.
        List<String> carNames = new ArrayList<>();
        for (Car c : OfferARideActivity.carArrayList) {
            carNames.add(c.getCar_name());
        }
        car = (Spinner) findViewById(R.id.car);
        car.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, carNames));
        seats = (EditText) findViewById(R.id.seats);
        findViewById(R.id.publish).setOnClickListener(this);
    }

    // A leg that starts at the device's position has no first place
    private static CharSequence startName(DistanceDuration leg) {
        return leg.getFirstPlace() != null ? leg.getFirstPlace().getName() : leg.getPlaceByGps().getAddress();
    }

    /**
     * Picks coordinates the same way startName picks the label, so a GPS start posts the device's
     * position.
     */
    private static LatLng startLatLng(DistanceDuration leg) {
        return leg.getFirstPlace() != null ? leg.getFirstPlace().getLatLng() : leg.getPlaceByGps().getLatlng();
    }

    /**
     * Builds one object per leg, in list order, with from, from_lat, from_lng, to, to_lat, to_lng,
     * distance and duration. The whole array is sent as a single string parameter.
     */
    private String legsJson() throws JSONException {
        JSONArray points = new JSONArray();
        for (DistanceDuration leg : OfferARideActivity.disatnceDurationArrayList) {
            LatLng from = startLatLng(leg);
            LatLng to = leg.getSecoundPlace().getLatLng();
            points.put(new JSONObject().put("from", startName(leg)).put("from_lat", from.latitude).put("from_lng", from.longitude)
                    .put("to", leg.getSecoundPlace().getName()).put("to_lat", to.latitude).put("to_lng", to.longitude)
                    .put("distance", leg.getDistance()).put("duration", leg.getDuration()));
        }
        return points.toString();
    }

    private void publishRide() throws JSONException {
        // Position 0 counts as no car chosen. The dialog reports back to onClick because this
        // activity is passed as its listener.
        if (car.getSelectedItemPosition() <= 0) {
            Utility.customDialog(this, this, "It is mandatory to select a car for a ride.", "");
        } else if (TextUtils.isEmpty(seats.getText().toString().trim())) {
            seats.setError("Enter number of seats");
            seats.requestFocus();
        } else if (cd.isConnectingToInternet()) {
            List<Pair<String, String>> params = new ArrayList<>();
            params.add(new Pair<>("user_id", Utility.getSharedPreferences(this, "user_id")));
            // Each extra is posted under its own name; an extra the intent lacks is added with a
            // null value.
            for (String extra : EXTRAS) {
                params.add(new Pair<>(extra, getIntent().getStringExtra(extra)));
            }
            params.add(new Pair<>("car_id", OfferARideActivity.carArrayList.get(car.getSelectedItemPosition()).getCar_id()));
            params.add(new Pair<>("seats", seats.getText().toString().trim()));
            params.add(new Pair<>("points", legsJson()));
            new ServerConnection.PostTask(this, "https://rides.example/offer_ride", params) {
                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    Toast.makeText(OfferARideActivityNext.this, "Ride offered successfully", Toast.LENGTH_LONG).show();
                    // Finishes this screen, so back from the rides screen does not return to the
                    // filled form.
                    startActivity(new Intent(OfferARideActivityNext.this, YourRideActivity.class));
                    finish();
                }
            }.execute();
        } else {
            Toast.makeText(this, "Internet Connection not available.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than the dialog's OK button is the publish button.
        if (v.getId() == R.id.btnDialogOk) {
            Utility.dismissDailog();
        } else {
            try {
                publishRide();
            } catch (JSONException e) {
                Toast.makeText(this, "Some error occurred, please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
