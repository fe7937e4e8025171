/*
 * Drives the profile editor under Robolectric against the Backend class, whose user and car maps
 * the tests read and change directly. Each test signs in a fresh number and seeds the user record.
 * It then opens the screen with openLoaded, which waits for the asynchronous load, and each save
 * waits on a toast. The cases cover filling and saving the form, the order of local checks and a
 * server rejection, gallery and camera pictures sent on save, the drawer header's loaded picture,
 * and editing or deleting car rows after earlier rows have gone.
 */
package obbenix.com.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import backend.Backend;

/** The profile filled from the backend and saved, its pictures and its cars. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Returns the backend's own record for the signed-in user, so puts here change what the screen
     * loads and later reads see what a save wrote.
     */
    private static Map<String, String> signedInUser(String phone) throws Exception {
        TestSupport.context();
        Map<String, String> user = Backend.users.get(TestSupport.signIn(phone));
        user.put("firstname", "Asha");
        user.put("lastname", "Rao");
        // The stored date carries a time part, and the screen shows it as day-month-year without
        // one.
        user.put("dob", "1990-05-17 00:00:00");
        return user;
    }

    private static EditProfileActivity openLoaded() throws Exception {
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText firstName = activity.findViewById(R.id.firstName);
        // Loading is asynchronous, and a non-empty first name marks it done.
        TestSupport.waitFor(() -> firstName.getText().length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void save(EditProfileActivity activity) throws Exception {
        activity.findViewById(R.id.register).performClick();
        // Only waits for some toast; callers then check which message it was.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void profileIsFilledAndSaved() throws Exception {
        Map<String, String> user = signedInUser("9000000401");
        EditProfileActivity activity = openLoaded();
        assertEquals("Asha Rao", text(activity, R.id.userName));
        assertEquals("17-05-1990", text(activity, R.id.dob));
        // The seeded user has no uploaded adhaar picture, so the label shows Not Uploaded.
        assertEquals("Not Uploaded", text(activity, R.id.adharTextView));

        ((EditText) activity.findViewById(R.id.firstName)).setText("Ashwini");
        ((EditText) activity.findViewById(R.id.emailId)).setText("ashwini@mail.example");
        save(activity);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Ashwini", user.get("firstname"));
        assertEquals("ashwini@mail.example", user.get("email"));
        assertEquals("Ashwini", obbenix.com.acs.utillity.Utility.getSharedPreferences(activity, "user_name"));
        // A successful save moves on to the rides screen.
        assertEquals(YourRideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksRefuseBeforeSendingAndServerErrorsAreShown() throws Exception {
        Map<String, String> user = signedInUser("9000000402");
        // Dropping the stored date leaves the field empty, so the date check can fire.
        user.remove("dob");
        EditProfileActivity activity = openLoaded();
        EditText firstName = activity.findViewById(R.id.firstName);
        EditText dob = activity.findViewById(R.id.dob);
        EditText email = activity.findViewById(R.id.emailId);

        // Checks run in a fixed order and stop at the first failure: name length, then date, then
        // email, then mobile number. Each step fixes one field so the next check is reached.
        firstName.setText("As");
        activity.findViewById(R.id.register).performClick();
        assertEquals("Atleast 3 character required", firstName.getError().toString());
        firstName.setText("Asha");
        activity.findViewById(R.id.register).performClick();
        assertEquals("Enter date of birth", dob.getError().toString());
        dob.setText("17-05-1990");
        email.setText("asha@");
        activity.findViewById(R.id.register).performClick();
        assertEquals("Enter valid email address", email.getError().toString());
        // An empty email passes, so the five-digit mobile number is the next thing rejected.
        email.setText("");
        ((EditText) activity.findViewById(R.id.ptmNo)).setText("98765");
        activity.findViewById(R.id.register).performClick();
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        email.setText("asha@mail.example");
        // Clearing the toast first proves that the second message is new and not the one left from
        // the previous click.
        ShadowToast.reset();
        activity.findViewById(R.id.register).performClick();
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        // Local rejections send nothing, so the backend record still has no email.
        assertNull(user.get("email"));

        // The app takes a one-letter domain ending; the backend does not
        ((EditText) activity.findViewById(R.id.ptmNo)).setText("");
        email.setText("asha@mail.c");
        ShadowToast.reset();
        save(activity);
        // The backend's own message is shown as the toast, and the screen stays open.
        assertEquals("The email must be a valid email address.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * Opens the picture chooser for one image view and taps the given source button in the dialog
     * that appears.
     */
    private static void pick(EditProfileActivity activity, int imageView, int source) {
        activity.findViewById(imageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
    }

    /**
     * A tiny valid PNG, enough for BitmapFactory to decode.
     */
    private static byte[] picture() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /** The device's media provider, which scans the camera's output file before the camera starts. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void galleryAndCameraPicturesAreSent() throws Exception {
        Map<String, String> user = signedInUser("9000000403");
        // Registered under the media authority, so the screen's calls to the media provider reach
        // this class.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        EditProfileActivity activity = openLoaded();

        pick(activity, R.id.editImage, R.id.importFromGalleryButton);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves these bytes when the screen opens the picked URI.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture()));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        pick(activity, R.id.adharImage, R.id.openCameraButton);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write to a fixed file name under an ACS folder.
        assertTrue(output.getPath().endsWith("/ACS/profileImage0.jpg"));
        // Storage is marked mounted and the file is written before the result arrives, because the
        // camera result carries no data and the picture is read from that file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(picture());
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("Image picked", ShadowToast.getTextOfLatestToast());

        save(activity);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        // Both pictures are sent with the save; the backend then stores an image address and sets
        // adhaar_verified to 2.
        assertTrue(user.get("profile_image").startsWith("http://rides.example/images/"));
        assertEquals("2", user.get("adhaar_verified"));
        assertEquals("Uploaded", text(activity, R.id.adharTextView));
    }

    @Test
    public void drawerHeaderShowsTheLoadedProfilePicture() throws Exception {
        Map<String, String> user = signedInUser("9000000405");
        // Backend.images maps a name to picture bytes, and the profile_image address points at
        // that name.
        Backend.images.put("header405", picture());
        user.put("profile_image", "http://rides.example/images/header405.jpg");
        EditProfileActivity activity = openLoaded();
        ListView list = activity.findViewById(R.id.lstVw_Right_Drawer);
        // The header picture loads asynchronously and ends up as a rounded drawable.
        TestSupport.waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.profileImg)).getDrawable()
                instanceof RoundedBitmapDrawable);
        assertEquals("Asha", ((TextView) list.getChildAt(0).findViewById(R.id.userName)).getText().toString());
    }

    /**
     * Creates a car for the signed-in user straight through the backend and returns its new id.
     */
    private static String addCar(String name, String comfortId) throws Exception {
        return new JSONObject(TestSupport.post("https://rides.example/add_car",
                "car_name=" + name + "&comfort_id=" + comfortId + "&color=Red&car_image=")).getString("car_id");
    }

    @Test
    public void carRowsEditAndDeleteInAnyOrder() throws Exception {
        signedInUser("9000000404");
        String first = addCar("Swift", "9");
        String second = addCar("City", "11");
        String third = addCar("Octavia", "12");
        EditProfileActivity activity = openLoaded();
        LinearLayout listCar = activity.findViewById(R.id.listCar);
        // Car rows are filled after the profile load, so the test waits for all three.
        TestSupport.waitFor(() -> listCar.getChildCount() == 3);
        // comfort_id 9 shows as Basic and 12 as Luxury.
        assertEquals("Comfort: Basic", ((TextView) listCar.getChildAt(0).findViewById(R.id.carComfort)).getText().toString());
        assertEquals("Comfort: Luxury", ((TextView) listCar.getChildAt(2).findViewById(R.id.carComfort)).getText().toString());

        listCar.getChildAt(1).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddACarActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the row's own car, here the second one, with its fields as
        // extras.
        assertEquals(second, edit.getStringExtra("car_id"));
        assertEquals("City", edit.getStringExtra("car_name"));
        assertEquals("11", edit.getStringExtra("comfort_id"));

        listCar.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogNo).performClick();
        // Choosing No leaves every row in place.
        assertEquals(3, listCar.getChildCount());
        listCar.getChildAt(0).findViewById(R.id.delete).performClick();
        assertTrue(TestSupport.latestDialogTexts().contains("Are you really want to delete the car."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes).performClick();
        // Deletion is asynchronous, so the test waits for the row count to drop.
        TestSupport.waitFor(() -> listCar.getChildCount() == 2);
        View lastRow = listCar.getChildAt(1);
        // After the first row is gone, the last row sits at index 1 and must still delete the
        // third car, so each row must act on its own car rather than on its original position.
        assertEquals("Octavia", ((TextView) lastRow.findViewById(R.id.carName)).getText().toString());
        lastRow.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes).performClick();
        TestSupport.waitFor(() -> listCar.getChildCount() == 1);
        assertEquals("City", ((TextView) listCar.getChildAt(0).findViewById(R.id.carName)).getText().toString());
        assertFalse(Backend.cars.containsKey(first));
        assertFalse(Backend.cars.containsKey(third));
        // Only the untouched second car remains on the backend.
        assertTrue(Backend.cars.containsKey(second));
    }
}
