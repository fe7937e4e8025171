/*
 * Drives the add-car screen under Robolectric against the Backend class, whose maps the tests read
 * directly. One test adds a new car and checks the stored record. The other opens an existing car,
 * with its fields passed as extras, and checks that the edit is saved. Both go through
 * saveAndReturn, which requires the screen to finish and restart its caller with CLEAR_TOP.
 */
package obbenix.com.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.Backend;

/** Adding and editing a car, then back to the screen it came from. */
@RunWith(RobolectricTestRunner.class)
public class AddACarTest {

    /**
     * The comingfrom extra names the screen to go back to after saving.
     */
    private static Intent start(String title, String comingFrom) {
        return new Intent(TestSupport.context(), AddACarActivity.class).putExtra("title", title).putExtra("comingfrom", comingFrom);
    }

    private static Intent saveAndReturn(AddACarActivity activity) throws Exception {
        activity.findViewById(R.id.save).performClick();
        // Saving is asynchronous, so the test polls until the activity finishes before reading the
        // next started intent.
        TestSupport.waitFor(() -> activity.isFinishing());
        Intent back = shadowOf(activity).getNextStartedActivity();
        // The return intent must clear the stack above the earlier screen rather than start a
        // second copy of it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return back;
    }

    @Test
    public void newCarIsAddedAndEditProfileOpensAgain() throws Exception {
        String userId = TestSupport.signIn("9000000701");
        AddACarActivity activity = Robolectric.buildActivity(AddACarActivity.class, start("Add car", "EditProfileActivity")).setup().get();
        assertEquals("Add car", activity.getTitle().toString());
        EditText carName = activity.findViewById(R.id.carName);
        // Saving with an empty name must stop at a field error on the name.
        activity.findViewById(R.id.save).performClick();
        assertEquals("Enter car name", carName.getError().toString());

        carName.setText("Swift");
        ((Spinner) activity.findViewById(R.id.carComfort)).setSelection(2);
        ((EditText) activity.findViewById(R.id.color)).setText("Red");
        // Passing EditProfileActivity as comingfrom makes it the screen that is reopened.
        assertEquals(EditProfileActivity.class.getName(), saveAndReturn(activity).getComponent().getClassName());
        Map<String, String> car = Backend.cars.values().stream().filter(c -> c.get("user_id").equals(userId)).findFirst().get();
        assertEquals("Swift", car.get("car_name"));
        // Spinner position 2 is stored as comfort_id 11.
        assertEquals("11", car.get("comfort_id"));
        assertEquals("Red", car.get("color"));
    }

    @Test
    public void editedCarIsPrefilledSavedAndOfferARideOpensAgain() throws Exception {
        TestSupport.signIn("9000000702");
        // Creates the car directly through the backend, so the edit test starts from a known id.
        String carId = new JSONObject(TestSupport.post("https://rides.example/add_car",
                "car_name=City&comfort_id=12&color=White&car_image=")).getString("car_id");
        Intent edit = start("Edit car", "OfferARideActivity").putExtra("car_id", carId).putExtra("car_name", "City")
                .putExtra("comfort_id", "12").putExtra("color", "White").putExtra("car_image", "");
        AddACarActivity activity = Robolectric.buildActivity(AddACarActivity.class, edit).setup().get();
        EditText carName = activity.findViewById(R.id.carName);
        assertEquals("City", carName.getText().toString());
        // comfort_id 12 must preselect the Luxury spinner entry.
        assertEquals("Luxury", ((Spinner) activity.findViewById(R.id.carComfort)).getSelectedItem());

        carName.setText("City ZX");
        assertEquals(OfferARideActivity.class.getName(), saveAndReturn(activity).getComponent().getClassName());
        assertEquals("City ZX", Backend.cars.get(carId).get("car_name"));
        // Only the name changed, so the comfort id survives the save unchanged.
        assertEquals("12", Backend.cars.get(carId).get("comfort_id"));
    }
}
