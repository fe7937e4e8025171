/*
 * Uses one form for both adding and editing a car. onCreate prefills the form when the intent
 * carries car_id and wires the save button to saveCar. saveCar validates the name, checks
 * connectivity and sends add or edit parameters through ServerConnection.PostTask. It then returns
 * to the calling screen with the screens above that one cleared.
 */
package obbenix.com.acs;

import obbenix.com.acs.utillity.ConnectionDetector;
import obbenix.com.acs.utillity.ServerConnection;
import obbenix.com.acs.utillity.Utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Adds a car, or edits the one whose fields it is handed, then goes back to the screen named
 * by "comingfrom".
 */
public class AddACarActivity extends Activity {
    // The comfort list starts at comfort id 9 (Basic)
    private static final int FIRST_COMFORT_ID = 9;
    EditText carName, color;
    Spinner carComfort;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        setTitle(getIntent().getStringExtra("title"));
        cd = new ConnectionDetector(this);
        carName = (EditText) findViewById(R.id.carName);
        color = (EditText) findViewById(R.id.color);
        carComfort = (Spinner) findViewById(R.id.carComfort);
        if (getIntent().hasExtra("car_id")) {
            carName.setText(getIntent().getStringExtra("car_name"));
            color.setText(getIntent().getStringExtra("color"));
            // Turns the stored comfort id into a spinner position, so comfort_id 11 gives position
            // 2. parseInt throws if the extra is missing or not a number.
            carComfort.setSelection(Integer.parseInt(getIntent().getStringExtra("comfort_id")) - FIRST_COMFORT_ID);
        }
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCar();
            }
        });
    }

    private void saveCar() {
        // Trimming makes a name of only spaces count as empty. Color has no check and may be sent
        // empty.
        if (TextUtils.isEmpty(carName.getText().toString().trim())) {
            carName.setError("Enter car name");
            carName.requestFocus();
        } else if (cd.isConnectingToInternet()) {
            List<Pair<String, String>> params = new ArrayList<>();
            params.add(new Pair<>("user_id", Utility.getSharedPreferences(this, "user_id")));
            params.add(new Pair<>("car_name", carName.getText().toString().trim()));
            // This reverses the mapping in onCreate: position 0 posts comfort_id 9, and position 2
            // posts 11.
            params.add(new Pair<>("comfort_id", "" + (FIRST_COMFORT_ID + carComfort.getSelectedItemPosition())));
            params.add(new Pair<>("color", color.getText().toString().trim()));
            String url = "https://rides.example/add_car";
            // Edit mode adds the car's id and switches to the edit endpoint. The other parameters
            // are the same in both modes.
            if (getIntent().hasExtra("car_id")) {
                params.add(new Pair<>("car_id", getIntent().getStringExtra("car_id")));
                url = "https://rides.example/edit_car";
            }
            new ServerConnection.PostTask(this, url, params) {
                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    Toast.makeText(AddACarActivity.this, "Car saved successfully", Toast.LENGTH_LONG).show();
                    // Any comingfrom other than OfferARideActivity, including none, returns to
                    // EditProfileActivity.
                    Class<?> back = "OfferARideActivity".equals(getIntent().getStringExtra("comingfrom"))
                            ? OfferARideActivity.class : EditProfileActivity.class;
                    // CLEAR_TOP finishes the activities above the target when it is already in the
                    // task. Together with finish, back does not return to this form.
                    startActivity(new Intent(AddACarActivity.this, back).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            }.execute();
        } else {
            Toast.makeText(this, "Internet Connection not available.", Toast.LENGTH_LONG).show();
        }
    }
}
