/*
 * Runs the profile editing screen. On creation it adds the edit form into a shared drawer layout,
 * then asks the server whether the session is still valid, and only if it is does it load the
 * user's details and car list into the form. Requests run in AsyncTask subclasses. Their
 * background halves call the HTTP helpers here, each sending Basic credentials built from the
 * stored user_id and user_token, and their UI halves call the matching parse method. Picked or
 * captured images are held as Base64 strings in fields until the save request is built. Saving
 * validates the form, posts every field and, on success, moves to YourRideActivity; cars are
 * edited in AddACarActivity or deleted after a yes/no dialog.
 */
package obbenix.com.acs;

import obbenix.com.acs.customloader.CustomProgress;
import obbenix.com.acs.model.Car;
import obbenix.com.acs.utillity.ConnectionDetector;
import obbenix.com.acs.utillity.ImageUtil;
import obbenix.com.acs.utillity.UserPicture;
import obbenix.com.acs.utillity.Utility;
import obbenix.com.acs.utillity.Validate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends Activity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate; parseServerResponse starts the next activity through it.
     */
    public Context mcontext;
    EditText firstName, lastName, emailId, note, dob, etAccountHolderName, etAccountNumber, etIFSC;
    ListView dList;
    ConnectionDetector cd;
    CustomProgress customProgress;
    TextView userName;
    Button adharImage, bankBtn, ptmBtn;
    ImageView profileImg, editImage;
    /**
     * Request code for the gallery pick. The camera uses the literal 2, and onActivityResult tells
     * the two apart by these values only.
     */
    protected static final int GALLERY_PICTURE = 1;
    /**
     * Base64 of the last picked profile and adhar images. Both stay empty until a pick succeeds
     * and are sent as they are, so an empty string goes to the server when nothing was chosen.
     */
    String imageString = "", adharString = "";
    /**
     * Cars parsed from the car list reply. A car's position here is the tag on its row's buttons
     * and the id of its row view, so entries are not removed after a delete.
     */
    public ArrayList<Car> carArrayList = new ArrayList<>();
    /**
     * Date picked in this session, as yyyy-MM-dd. It stays empty when the date shown came from the
     * server, and the dob parameter is then left out of the save request.
     */
    String dateOfBirth = "";
    /**
     * Which image the next activity result belongs to: true for the adhar button, false for the
     * profile image or its edit icon.
     */
    boolean isAdharImage = false;
    /**
     * URI of the newly chosen profile picture. After a successful save it is written to the
     * profile_image preference, replacing the server URL stored when the details were loaded.
     */
    Uri localImageURI = null;
    private SharedPreferences spUser;
    /**
     * Row index of the car awaiting delete confirmation, stored as text by deleteCar and parsed in
     * onClick.
     */
    String carTag;
    LinearLayout listCar;
    private DatePickerDialog datePickerDialog;
    /**
     * Reassigned on each date pick, first with the display pattern and then with the send pattern.
     */
    private SimpleDateFormat dateFormatter;
    private final static String TAG = "EditProfileyStatus";
    LinearLayout bankLl, ptmLl;
    TextView adharTextView;
    EditText ptmNo;
    Boolean ptmflag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_nav_screen);
        mcontext = this;
        cd = new ConnectionDetector(this);
        // The image preference acts as a first-run marker. Only when it is absent is the camera
        // file counter reset to 0, so later launches keep counting from where the last capture
        // left off.
        if (null == Utility.getSharedPreferences(EditProfileActivity.this, "image")) {
            Utility.setIntegerSharedPreference(EditProfileActivity.this, "imageCount", 0);
            Utility.setSharedPreference(EditProfileActivity.this, "image", "yes");
        }
        init();
    }

    /**
     * This method is called when activity is created to initialize the views
     **/
    private void init() {
        // The edit form is inflated and added into the addLayoutOnActionBar container first,
        // because every later findViewById looks for views that exist only once the form is
        // attached.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout addLinearLayout = (LinearLayout) findViewById(R.id.addLayoutOnActionBar);
        View addViewButton = layoutInflater.inflate(R.layout.activity_edit_profile, null);
        addLinearLayout.addView(addViewButton);
        dList = (ListView) findViewById(R.id.lstVw_Right_Drawer);
        // Builds the action bar and drawer around the list; onResume repeats this call each time
        // the screen returns.
        Utility.setActionBar(EditProfileActivity.this, dList);
        getMenuIcon();
        profileImg = (ImageView) findViewById(R.id.profileImg);
        editImage = (ImageView) findViewById(R.id.editImage);
        // The image and its edit icon behave alike: both clear isAdharImage before opening the
        // picker, so the result is treated as the profile picture.
        profileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAdharImage = false;
                getProfilePicture();
            }
        });
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAdharImage = false;
                getProfilePicture();
            }
        });
        adharImage = (Button) findViewById(R.id.adharImage);
        adharTextView = (TextView) findViewById(R.id.adharTextView);
        adharImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker opens so that onActivityResult routes the image into
                // adharString instead of the profile picture.
                isAdharImage = true;
                getProfilePicture();

            }
        });

        bankBtn = (Button) findViewById(R.id.bankBtn);
        ptmBtn = (Button) findViewById(R.id.ptmBtn);
        ptmNo = (EditText) findViewById(R.id.ptmNo);
        bankLl = (LinearLayout) findViewById(R.id.bankLl);
        ptmLl = (LinearLayout) findViewById(R.id.ptmLl);
        userName = (TextView) findViewById(R.id.userName);

        firstName = (EditText) findViewById(R.id.firstName);
        lastName = (EditText) findViewById(R.id.lastName);
        emailId = (EditText) findViewById(R.id.emailId);
        dob = (EditText) findViewById(R.id.dob);
        // TYPE_NULL keeps the keyboard from editing the text; the date is entered only through the
        // picker opened on click.
        dob.setInputType(InputType.TYPE_NULL);

        // The bank and ptm buttons swap which of the two payout sections is visible. The fields of
        // both sections are still read and sent on save, whichever one is shown.
        bankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ptmflag = false;
                bankLl.setVisibility(View.VISIBLE);
                ptmLl.setVisibility(View.GONE);
            }
        });

        ptmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ptmflag = true;
                bankLl.setVisibility(View.GONE);
                ptmLl.setVisibility(View.VISIBLE);
            }
        });

        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the dialog is shown, in case another field had it
                // open.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dob.getWindowToken(), 0);
                datePickerDialog.show();
            }
        });

        // The picker opens on today's date. It is built once here and reused on every click of the
        // dob field.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Both calendars carry the current time of day, and newDate is created a moment
                // after currentDate. Choosing today therefore gives a newDate just after now, and
                // it is rejected. For example, picking yesterday passes, while picking today shows
                // the error.
                Calendar currentDate = Calendar.getInstance();
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                if (currentDate.after(newDate)) {
                    // Two formats come from the same date: 5 March 1990 is shown as 05-03-1990 and
                    // kept as 1990-03-05 for the request.
                    dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                    dob.setText(dateFormatter.format(newDate.getTime()));
                    dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    dateOfBirth = dateFormatter.format(newDate.getTime());
                }
                // A rejected pick clears both the shown text and dateOfBirth. Focus mode is
                // switched on only long enough for requestFocus to show the error, then off again
                // so that a tap opens the picker.
                if (currentDate.before(newDate)) {
                    dob.setFocusableInTouchMode(true);
                    dob.setText("");
                    dateOfBirth = "";
                    dob.setError("Please pick valid date");
                    dob.requestFocus();
                    dob.setFocusableInTouchMode(false);
                }
                // Calendar equality compares the full time down to the millisecond, so this branch
                // is reached only when both getInstance calls above give the same instant.
                if (currentDate.equals(newDate)) {
                    dob.setFocusableInTouchMode(true);
                    dob.setText("");
                    dateOfBirth = "";
                    dob.setError("Please pick valid date");
                    dob.requestFocus();
                    dob.setFocusableInTouchMode(false);
                }
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        note = (EditText) findViewById(R.id.note);
        etAccountHolderName = (EditText) findViewById(R.id.etAccountHolderName);
        etAccountNumber = (EditText) findViewById(R.id.etAccountNumber);
        etIFSC = (EditText) findViewById(R.id.etIFSC);

        // The Go action on the last bank field submits the form the same way as the register
        // button.
        etIFSC.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    performeEditUser();
                    handled = true;
                }
                return handled;
            }
        });

        Button register = (Button) findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performeEditUser();
            }
        });
        // Adding a car is handed off to AddACarActivity and this screen is not finished. The car
        // list is fetched only from init, so a new car shows once this screen is created again.
        Button addACar = (Button) findViewById(R.id.addACar);
        addACar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditProfileActivity.this, AddACarActivity.class);
                intent.putExtra("title", "Add car");
                intent.putExtra("comingfrom", "EditProfileActivity");
                startActivity(intent);

            }
        });
        // The user preferences file is kept so that parseStatusResult can clear it on logout.
        spUser = getSharedPreferences("user", Context.MODE_PRIVATE);
        listCar = (LinearLayout) findViewById(R.id.listCar);
        // Emptied before the status check so that the car rows are built only from the reply that
        // follows.
        carArrayList.clear();
        fetchUserStatus();
    }

    /**
     * Post request method
     * sends the parameters form-encoded
     * with a basic authorization header
     **/
    public String makePostRequest(String targetURL, List<Pair<String, String>> nameValuePair, Context mcontext) throws Exception {
        // Every parameter name and value is logged before sending, including the Base64 image
        // strings.
        HttpURLConnection connection = null;
        for (int p = 0; p < nameValuePair.size(); p++) {
            Log.i("", " " + nameValuePair.get(p).first + " " + nameValuePair.get(p).second);
        }
        try {
            //Create connection
            URL url = new URL(targetURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Both timeouts are 50 seconds, given in milliseconds.
            connection.setConnectTimeout(50000);
            connection.setReadTimeout(50000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
            // The credentials are the stored user_id and user_token joined by a colon and
            // Base64-encoded without line breaks, the same in all three request helpers.
            String basic = Base64.encodeToString((Utility.getSharedPreferences(mcontext, "user_id") + ":" + Utility.getSharedPreferences(mcontext, "user_token")).getBytes(), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", "Basic " + basic);
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The body is the form-encoded string built by getQuery, written as UTF-8.
            writer.write(getQuery(nameValuePair));
            writer.flush();
            writer.close();
            os.close();
            // Opening the input stream completes the request and waits for the reply. For an error
            // status, HttpURLConnection throws here, and the catch turns that into null.
            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            String line;
            // Lines are joined without separators, so the returned text is the reply with its line
            // breaks removed before it is parsed as JSON.
            while ((line = rd.readLine()) != null) {
                response.append(line);
            }
            rd.close();
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {

            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    /**
     * Shows a small dialog with gallery and camera choices. Each choice starts an activity for
     * result and closes the dialog, and onActivityResult reads the result under request code 1 or
     * 2.
     */
    public void getProfilePicture() {
        final Dialog dialogImage = new Dialog(this);
        View alertDialogView = getLayoutInflater().inflate(R.layout.alertdialog_addtag, null);
        dialogImage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogImage.setContentView(alertDialogView);
        dialogImage.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView textView = (TextView) alertDialogView.findViewById(R.id.messageAlertDialogAddTag);
        textView.setText("Upload Image");
        Button importFromGalleryButton = (Button) alertDialogView.findViewById(R.id.importFromGalleryButton);
        importFromGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_GET_CONTENT limited to image types lets a picker app return a content
                // URI, which onActivityResult decodes through UserPicture.
                Intent uploadImageVideoIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
                uploadImageVideoIntent.setType("image/*");
                uploadImageVideoIntent.putExtra("return-data", true);
                startActivityForResult(uploadImageVideoIntent, GALLERY_PICTURE);
                dialogImage.dismiss();
            }

        });


        Button openCameraButton = (Button) alertDialogView.findViewById(R.id.openCameraButton);
        openCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its photo to the URI ImageUtil builds from the current
                // imageCount. onActivityResult reads it back from storage with the same count, so
                // the counter must not change between these two points.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.getImageUri(Utility.getIngerSharedPreferences(EditProfileActivity.this, "imageCount")));
                startActivityForResult(intent, 2);
                dialogImage.dismiss();
            }
        });
        dialogImage.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, which leaves any earlier picked image in place.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == GALLERY_PICTURE) {
                    if (data != null) {
                        Bitmap bitmap;
                        Uri selectedImageUri = data.getData();
                        Log.i("string", data.getDataString());
                        Log.i("uri", selectedImageUri.toString());
                        // UserPicture decodes the content URI through the content resolver; a null
                        // bitmap leads only to the error toast below.
                        UserPicture up = new UserPicture(selectedImageUri, getContentResolver());
                        bitmap = up.getBitmap();

                        if (bitmap != null) {
                            // An adhar image is only kept as Base64 for the next save. The profile
                            // image is also shown at once, cropped into a circle.
                            if (isAdharImage) {
                                adharString = Base64.encodeToString(ImageUtil.getBytesFromBitmap(bitmap), Base64.NO_WRAP);
                                Toast.makeText(this, "Image picked", Toast.LENGTH_LONG).show();
                            } else {
                                localImageURI = selectedImageUri;
                                imageString = Base64.encodeToString(ImageUtil.getBytesFromBitmap(bitmap), Base64.NO_WRAP);
                                // The preference is set to the picked URI now, and
                                // parseServerResponse writes it again from localImageURI after a
                                // successful save.
                                Utility.setSharedPreference(EditProfileActivity.this, "profile_image", selectedImageUri.toString());


                                // Glide loads the picked URI rather than the decoded bitmap. The
                                // target's setResource wraps the result in a circular drawable
                                // before setting it, the same pattern used for car and server
                                // images.
                                Glide.with(this).load(selectedImageUri).asBitmap().centerCrop().placeholder(R.drawable.loading).into(new BitmapImageViewTarget(profileImg) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        profileImg.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                            }


                        } else {
                            Toast.makeText(this, "Some error occurred, please try again", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else if (requestCode == 2) {
                    // The captured file is read only while external storage is mounted; otherwise
                    // the result is dropped without a message.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        Bitmap bitmap = ImageUtil.getProfileImageFromSdCard(Utility.getIngerSharedPreferences(EditProfileActivity.this, "imageCount"));
                        if (bitmap != null) {
                            if (isAdharImage) {
                                adharString = Base64.encodeToString(ImageUtil.getBytesFromBitmap(bitmap), Base64.NO_WRAP);
                                Toast.makeText(this, "Image picked", Toast.LENGTH_LONG).show();
                            } else {
                                imageString = Base64.encodeToString(ImageUtil.getBytesFromBitmap(bitmap), Base64.NO_WRAP);
                                // The path rebuilt here, ACS/profileImage<count>.jpg under
                                // external storage, names the capture just read; with imageCount 3
                                // it is profileImage3.jpg.
                                String root = Environment.getExternalStorageDirectory().toString();
                                File rootpath = new File(root + "/ACS");
                                // The camera picture is stored under the current image count
                                String file_name = "profileImage" + Utility.getIngerSharedPreferences(EditProfileActivity.this, "imageCount") + ".jpg";
                                File snapshotFile = new File(rootpath, file_name);
                                Uri imageUri = Uri.fromFile(snapshotFile);
                                Log.i("file", imageUri.toString());
                                Utility.setSharedPreference(EditProfileActivity.this, "profile_image", snapshotFile.getAbsolutePath());
                                localImageURI = imageUri;
                                // The counter advances after a profile capture so that the next
                                // one gets a new file name, such as profileImage4.jpg. Adhar
                                // captures do not advance it and reuse the same name.
                                Utility.setIntegerSharedPreference(EditProfileActivity.this, "imageCount", Utility.getIngerSharedPreferences(EditProfileActivity.this, "imageCount") + 1);
                                // Memory and disk caching are off for this load, so Glide decodes
                                // the file now on disk rather than an image it cached earlier
                                // under the same path.
                                Glide.with(this).load(imageUri).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().placeholder(R.drawable.loading).into(new BitmapImageViewTarget(profileImg) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        profileImg.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(this, "No image is selected", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            } catch (Exception e) {
                // Any exception while decoding, encoding or loading lands here, and the image
                // fields keep whatever they held before.
                Log.e("editprofile", "Failed to load image", e);
                Toast.makeText(this, "Some error occurred, Failed to load image", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Errors from an earlier attempt are cleared first, so only the fields failing now are
     * flagged.
     */
    private void performeEditUser() {
        firstName.setError(null);
        lastName.setError(null);
        emailId.setError(null);
        dob.setError(null);


        // Checks run in order and stop at the first failure: the first name must be present, then
        // be at least 3 characters after trimming, then the dob text must be filled in. A date
        // loaded from the server counts as filled.
        if (TextUtils.isEmpty(firstName.getText().toString().trim())) {
            firstName.setError("Enter Your first name");
            firstName.requestFocus();
        } else if (firstName.getText().toString().trim().length() < 3) {
            firstName.setError("Atleast 3 character required");
            firstName.requestFocus();
        } else if (TextUtils.isEmpty(dob.getText().toString().trim())) {

            Log.d(TAG, "test M" + dob.getText().toString());
            dob.setError("Enter date of birth");
            dob.requestFocus();
        }
        else {
            // Email is optional, but if typed it must pass Validate.isEmailValid. Either path then
            // needs a connection and an acceptable ptmNo before sending.
            if (emailId.getText().toString().trim().length() > 0) {
                if (Validate.isEmailValid(emailId.getText().toString().trim())) {

                    //send the request only if connected to internet, else show message
                    if (cd.isConnectingToInternet()) {

                        // An empty ptmNo is allowed, but any other value must be at least 10
                        // characters after trimming. A value of only spaces is not empty and trims
                        // to length 0, so it is rejected.
                        if (!"".equals(ptmNo.getText().toString()) && ptmNo.getText().toString().trim().length() < 10) {
                            Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_LONG).show();
                        } else {
                            // The parameter list is built now, on the UI thread, so edits made
                            // while the request runs are not sent.
                            new EditUserAsyncTask(this, "https://rides.example/edit_user", makeEditUserRequest()).execute();
                        }
                    } else {
                        Toast.makeText(this, "Internet Connection not available.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    emailId.setError("Enter valid email address");
                    emailId.requestFocus();
                }
            } else {
                //send the request only if connected to internet, else show message
                if (cd.isConnectingToInternet()) {

                    Log.d(TAG, " else Update Data ptmvalue" + ptmNo.getText().toString());
                    // Same ptmNo rule as in the email branch, written as nested checks.
                    if( !"".equals(ptmNo.getText().toString())) {
                        if (ptmNo.getText().toString().trim().length() < 10) {
                            Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_LONG).show();
                        }
                        else {
                            new EditUserAsyncTask(this, "https://rides.example/edit_user", makeEditUserRequest()).execute();
                        }
                    }
                    else {
                        new EditUserAsyncTask(this, "https://rides.example/edit_user", makeEditUserRequest()).execute();
                    }
                } else {
                    Log.d(TAG, "Update Data");
                    Toast.makeText(this, "Internet Connection not available.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * This method makes parameters to send in post request for edit user
     **/
    private List<Pair<String, String>> makeEditUserRequest() {
        // Builds the parameters in a fixed order, which getQuery keeps in the body. Every field
        // except dob is always present, with an empty string when nothing was entered or picked.
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("firstname", firstName.getText().toString().trim()));
        params.add(new Pair<>("lastname", lastName.getText().toString().trim()));
        params.add(new Pair<>("profile_image", imageString));
        params.add(new Pair<>("email", emailId.getText().toString().trim()));
        // dob is sent only when it was picked in this session, in yyyy-MM-dd form; a date that was
        // only loaded and shown is not sent again.
        if (!dateOfBirth.isEmpty())
            params.add(new Pair<>("dob", dateOfBirth));
        params.add(new Pair<>("about", note.getText().toString().trim()));
        params.add(new Pair<>("adhaar_image", adharString));
        // user_id travels inside the Basic credentials and is also sent here as a form field.
        params.add(new Pair<>("user_id", Utility.getSharedPreferences(EditProfileActivity.this, "user_id")));
        params.add(new Pair<>("account_holder_name", etAccountHolderName.getText().toString().trim()));
        params.add(new Pair<>("account_number", etAccountNumber.getText().toString().trim()));
        params.add(new Pair<>("ifsc", etIFSC.getText().toString().trim()));
        params.add(new Pair<>("paytm_phone", ptmNo.getText().toString().trim()));
        return params;
    }

    /**
     * This method is called to check status of user
     * is user valid or not
     **/
    private void fetchUserStatus() {
        // The progress dialog is assigned after execute, but onPostExecute runs later on this same
        // thread, so the field is set before any reply handler dismisses it. Without a connection
        // no request runs, and a dialog reports that instead.
        if (cd.isConnectingToInternet()) {
            new FetchUserStatusAsyncTask(this, "https://rides.example/check_user").execute();
            customProgress = CustomProgress.show(this, "", false, false, null);
        } else {
            Utility.customDialog(EditProfileActivity.this, EditProfileActivity.this, "Internet Connection not available.", "");

        }

    }

    /**
     * This method is called to fetch user detail
     **/
    private void fetchUserDetail() {
        // callingCheck 0 routes the reply to parseUserDetail. With no connection nothing happens
        // here, because fetchCarDetail, called right after, shows the toast.
        if (cd.isConnectingToInternet()) {
            new FetchUserDetailAsyncTask(EditProfileActivity.this, "https://rides.example/user_detail/" + Utility.getSharedPreferences(EditProfileActivity.this, "user_id"), 0).execute();

        }
    }

    /**
     * This method is called to fetch car detail
     **/
    private void fetchCarDetail() {
        if (cd.isConnectingToInternet()) {
            // callingCheck 1 routes the reply to parseCarDetail; the user id is appended as the
            // last path segment.
            new FetchUserDetailAsyncTask(EditProfileActivity.this, "https://rides.example/car_list/" + Utility.getSharedPreferences(EditProfileActivity.this, "user_id"), 1).execute();

        } else {
            Toast.makeText(EditProfileActivity.this, "Internet Connection not available.", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * This is the AsyncTask which calls service to fetch user detail
     **/
    class FetchUserDetailAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * One task class serves both GET fetches: callingCheck picks the parser, 0 for user
         * details and any other value for cars.
         */
        private String url;
        private String TAG = "FetchUserDetailAsyncTask";
        private int callingCheck;

        /**
         * The context argument is not stored; the task reaches the activity through the outer
         * instance.
         */
        public FetchUserDetailAsyncTask(Context context, String url, int callingCheck) {
            this.url = url;

            this.callingCheck = callingCheck;
        }

        @Override
        protected String doInBackground(Void... params) {
            String res = null;
            try {
                res = makeGetRequest(url, EditProfileActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both fetch tasks dismiss the same progress dialog shown by fetchUserStatus, so
            // whichever finishes first closes it.
            customProgress.dismiss();
            Log.i(TAG, "UerDetailsURL :Response  " + result);
            if (result != null) {
                if (callingCheck == 0)
                    parseUserDetail(result);
                else
                    parseCarDetail(result);
            } else {
                customProgress.dismiss();
                Toast.makeText(EditProfileActivity.this, "Network Error!!", Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * method is used to make get request
     **/
    public String makeGetRequest(String targetURL, Context mcontext) throws Exception {
        // Uses the same headers and credentials as the POST helpers but writes no body; the
        // request is sent when the input stream is opened. Returns the reply lines joined without
        // separators, or null on any failure.
        HttpURLConnection connection = null;

        try {
            //Create connection
            URL url = new URL(targetURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(50000);
            connection.setReadTimeout(50000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept", "application/x-www-form-urlencoded");

            String basic = Base64.encodeToString((Utility.getSharedPreferences(mcontext, "user_id") + ":" + Utility.getSharedPreferences(mcontext, "user_token")).getBytes(), Base64.NO_WRAP);

            connection.setRequestProperty("Authorization", "Basic " + basic);

            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = rd.readLine()) != null) {
                response.append(line);
            }
            rd.close();
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * this method parse result of car detail result and fill in to car list
     **/
    private void parseCarDetail(String result) {
        try {

            // The reply is an object with a result field, with the cars held under the keys "0",
            // "1" and so on.
            JSONObject jsonObject = new JSONObject(result);
            String resultString = jsonObject.getString("result");
            if (resultString.equalsIgnoreCase("success")) {
                // Keys are tried from 0 up to the object's key count minus one, which covers every
                // car because result takes one key. With result, "0" and "1", the count is 3, so 0
                // to 2 are tried and 2 is skipped by has.
                for (int i = 0; i < jsonObject.length(); i++) {
                    if (jsonObject.has("" + i)) {
                        JSONObject obj = jsonObject.getJSONObject("" + i);
                        Car c = new Car(obj.getString("car_id"), obj.getString("car_name"), obj.getString("comfort_id"), obj.getString("color"));
                        String comfortName = "";
                        // comfort_id must be numeric, or parseInt throws into the general catch
                        // and the cars after it are not parsed. Ids 9 to 12 get names; any other
                        // id leaves the name empty.
                        switch (Integer.parseInt(c.getComfort_id())) {
                            case 9:
                                comfortName = "Basic";
                                break;
                            case 10:
                                comfortName = "Normal";
                                break;
                            case 11:
                                comfortName = "Comfortable";
                                break;

                            case 12:
                                comfortName = "Luxury";
                                break;


                        }
                        c.setComfort_name(comfortName);
                        c.setCar_image(obj.getString("car_image"));
                        carArrayList.add(c);
                    }
                }
            }
            // One row is inflated per car. The loop index becomes the row's view id and the tag of
            // both buttons, which editCar, deleteCar and the delete task rely on.
            for (int i = 0; i < carArrayList.size(); i++) {
                View child = getLayoutInflater().inflate(R.layout.car_list_cell,
                        null);
                final ImageView carImg = (ImageView) child.findViewById(R.id.carImg);
                TextView carName = (TextView) child.findViewById(R.id.carName);
                TextView carComfort = (TextView) child.findViewById(R.id.carComfort);
                TextView color = (TextView) child.findViewById(R.id.color);
                Button edit = (Button) child.findViewById(R.id.edit);
                Button delete = (Button) child.findViewById(R.id.delete);
                edit.setTag(i);
                delete.setTag(i);
                carName.setText(carArrayList.get(i).getCar_name());
                carComfort.setText("Comfort: "+carArrayList.get(i).getComfort_name());
                color.setText("Color: " + carArrayList.get(i).getColor());
                // An empty car_image leaves the cell's default image; only non-empty values are
                // loaded through Glide.
                if (carArrayList.get(i).getCar_image().length() > 0) {
                    Glide.with(this).load(carArrayList.get(i).getCar_image()).asBitmap().centerCrop().placeholder(R.drawable.loading).into(new BitmapImageViewTarget(carImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            carImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });

                }
                child.setId(i);
                listCar.addView(child);
            }
            customProgress.dismiss();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

    }

    /**
     * this method parse result of user detail result and fill in to User Details
     **/
    private void parseUserDetail(String result) {

        // Fields are filled in the order shown. A missing key makes getString throw, and the catch
        // then leaves the remaining fields untouched.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                userName.setText(jsonObject.getString("firstname") + " " + jsonObject.getString("lastname"));
                firstName.setText(jsonObject.getString("firstname"));
                lastName.setText(jsonObject.getString("lastname"));
                emailId.setText(jsonObject.getString("email"));
                note.setText(jsonObject.getString("about"));
                ptmNo.setText(jsonObject.getString("paytm_phone"));

                etAccountHolderName.setText(jsonObject.getString("account_holder_name"));
                etAccountNumber.setText(jsonObject.getString("account_number"));
                etIFSC.setText(jsonObject.getString("ifsc"));

                // The zero timestamp is treated as no date: only a hint is shown, so the dob check
                // in performeEditUser fails until a date is picked.
                if ( jsonObject.getString("dob").equalsIgnoreCase("0000-00-00 00:00:00")){
                    dob.setHint("Enter Date of birth");
                }
                else {
                    // Other values are reparsed from yyyy-MM-dd HH:mm:ss into the display form, so
                    // 1990-03-05 00:00:00 becomes 05-03-1990. A value in another form is only
                    // logged, and the field stays as it was.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date startDate = df.parse(jsonObject.getString("dob"));

                        DateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
                        String newDateString = df1.format(startDate);
                        dob.setText(newDateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                 /*
                    1 : Verified, 2 : Uploaded(waiting for verification), 3 : Rejected, 0 : Not uploaded*/
                if (jsonObject.has("adhaar_verified")) {
                    // Each status also picks a background drawable; any other value leaves the
                    // label unchanged.
                    if (jsonObject.getString("adhaar_verified").equalsIgnoreCase("0")) {
                        adharTextView.setText("Not Uploaded");
                        adharTextView.setBackgroundResource(R.drawable.uploaded);
                    } else if (jsonObject.getString("adhaar_verified").equalsIgnoreCase("1")) {
                        adharTextView.setText("Verified");
                        adharTextView.setBackgroundResource(R.drawable.verified);
                    } else if (jsonObject.getString("adhaar_verified").equalsIgnoreCase("2")) {
                        adharTextView.setText("Uploaded");
                        adharTextView.setBackgroundResource(R.drawable.waiting);
                    } else if (jsonObject.getString("adhaar_verified").equalsIgnoreCase("3")) {
                        adharTextView.setText("Rejected");
                        adharTextView.setBackgroundResource(R.drawable.rejected);
                    }
                }
                // The stored profile_image now holds the server's value and user_name holds the
                // first name, replacing any local values kept from an earlier save.
                Utility.setSharedPreference(EditProfileActivity.this, "profile_image", jsonObject.getString("profile_image"));
                Utility.setSharedPreference(EditProfileActivity.this, "user_name", jsonObject.getString("firstname"));
                if (!jsonObject.getString("profile_image").isEmpty()) {
                    Log.d("UserProfileImage ", " "+jsonObject.getString("profile_image"));
                    Glide.with(this).load(jsonObject.getString("profile_image")).asBitmap().centerCrop().placeholder(R.drawable.loading).into(
                            new BitmapImageViewTarget(profileImg) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    profileImg.setImageDrawable(circularBitmapDrawable);
                                }
                            });

                }
                // The drawer list's adapter is told its data changed once these preferences are
                // written.
                BaseAdapter ba = (BaseAdapter) dList.getAdapter();
                ba.notifyDataSetChanged();
            } else {
                // A non-success reply shows its error_message string as a toast.
                Toast.makeText(EditProfileActivity.this, jsonObject.getString("error_message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the AsyncTask which calls service to check the status of user
     * user is valid
     **/
    class FetchUserStatusAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * Posts with no parameters, so only the credentials identify the user. A null reply closes
         * the progress dialog here; otherwise parseStatusResult decides whether to close it or
         * keep it open for the detail fetches.
         */
        private String url;
        private String TAG = "FetchUserStatusAsyncTask";

        public FetchUserStatusAsyncTask(Context context, String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(Void... params) {
            String res = null;
            try {
                res = makePostRequestForStatus(url, EditProfileActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i(TAG, "URL :Response  " + result);
            if (result != null) {
                parseStatusResult(result);
            } else {
                customProgress.dismiss();
                Toast.makeText(EditProfileActivity.this, "Network Error!!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * This is the AsyncTask which calls service to edit user
     **/
    class EditUserAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * Owns its own progress dialog, shown before the request and dismissed after it, separate
         * from the activity's field of the same name.
         */
        private Context context;
        private String url;
        private String TAG = "EditUserAsyncTask";
        private CustomProgress customProgress;
        /**
         * this.params in doInBackground refers to this list, not to the varargs argument of the
         * same name.
         */
        private List<Pair<String, String>> params;

        public EditUserAsyncTask(Context context, String url, List<Pair<String, String>> params) {
            this.url = url;
            this.context = context;
            this.params = params;
        }

        @Override
        protected String doInBackground(Void... params) {
            String res = null;
            try {
                res = makePostRequest(url, this.params, EditProfileActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress = CustomProgress.show(context, "", false, false, null);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            customProgress.dismiss();
            Log.i(TAG, "URL :Response  " + result);
            if (result != null) {
                parseServerResponse(result);
            } else {
                Toast.makeText(EditProfileActivity.this, "Internet Connection not available.", Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Encodes the parameters as a URL query string
     **/
    private String getQuery(List<Pair<String, String>> params) throws UnsupportedEncodingException {
        // Joins name=value pairs with &, each side URL-encoded as UTF-8, in list order; for
        // example, ("lastname", "x y") and ("about", "a&b") become lastname=x+y&about=a%26b.
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Pair<String, String> pair : params) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.first, "UTF-8"));
            result.append("=");
            // When encoding the value throws NullPointerException, it is only logged and the pair
            // goes out as the name and = with no value, as when a preference read returned null.
            try {
                result.append(URLEncoder.encode(pair.second, "UTF-8"));
            } catch (NullPointerException e) {
                Log.i("", e.toString());
            }
        }
        return result.toString();
    }

    /**
     * Make post request for status
     **/
    public String makePostRequestForStatus(String targetURL, Context mcontext) throws Exception {
        // Works like makePostRequest but opens and closes the output stream without writing
        // anything, so the POST carries an empty body. On failure it logs the exception's message,
        // cause and trace, then returns null.
        HttpURLConnection connection = null;
        try {
            //Create connection
            URL url = new URL(targetURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(50000);
            connection.setReadTimeout(50000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
            String basic = Base64.encodeToString((Utility.getSharedPreferences(mcontext, "user_id") + ":" + Utility.getSharedPreferences(mcontext, "user_token")).getBytes(), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", "Basic " + basic);
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));

            writer.flush();
            writer.close();
            os.close();
            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = rd.readLine()) != null) {
                response.append(line);
            }
            rd.close();
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "Message " + e.getMessage());
            Log.i(TAG, "LocalizedMessage " + e.getLocalizedMessage());
            Log.i(TAG, "Exception Cause " + e.getCause());
            Log.i(TAG, "StackTrace " + e.getStackTrace().toString());
            return null;

        } finally {

            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    /**
     * This method parse result of user status , to check the status
     **/
    private void parseStatusResult(String result) {
        // A response of 1 means the session is valid: both fetches start and the progress dialog
        // stays up for them. Any other response logs the user out, and a non-success result just
        // closes the dialog.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String resultString = jsonObject.getString("result");
            if (resultString.equalsIgnoreCase("success")) {
                String resultValue = jsonObject.getString("response");

                if (TextUtils.equals(resultValue, "1")) {
                    fetchUserDetail();
                    fetchCarDetail();


                } else {
                    customProgress.dismiss();
                    // Clearing first and then writing is_first_time as false leaves that flag as
                    // the only entry in the user preferences.
                    spUser.edit().clear().commit();
                    spUser.edit().putBoolean("is_first_time", false).commit();
                    Utility.customDialogLogout(EditProfileActivity.this, EditProfileActivity.this, "You have been logged out", "");
                    // The logout dialog stays up for one second before it is dismissed and the
                    // verification screen replaces this one; finish keeps back navigation from
                    // returning here.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Utility.dismissDailogLogout();
                            startActivity(new Intent(EditProfileActivity.this, MobileVerificationActivity.class));
                            finish();
                        }
                    }, 1 * 1000);
                }
            } else {
                customProgress.dismiss();
            }
        } catch (JSONException e) {
            customProgress.dismiss();
            Log.d("JsonException ", "Status " + e.getMessage());
        } catch (Exception e) {
            Log.d("Exception ", "Status " + e.getMessage());
        }


    }

    /**
     * This method parse edit profile response from server
     **/
    private void parseServerResponse(String result) {

        // Handles three reply shapes: success, an error_type with arrays of messages per field, or
        // a plain error_message string.
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                // isprofile is set to 1 after any successful save.
                Utility.setSharedPreference(EditProfileActivity.this, "isprofile", "1");
                Toast.makeText(EditProfileActivity.this, "Profile updated successfully", Toast.LENGTH_LONG).show();
                Utility.setSharedPreference(EditProfileActivity.this, "user_name", firstName.getText().toString().trim());
                // Only a profile picture chosen in this session replaces the stored image path.
                if (localImageURI != null)
                    Utility.setSharedPreference(EditProfileActivity.this, "profile_image", localImageURI.toString());
                // A picked adhar image marks the status label as uploaded before the activity
                // finishes.
                if (!adharString.isEmpty()) {
                    adharTextView.setText("Uploaded");
                    adharTextView.setBackgroundResource(R.drawable.uploaded);
                }
                Intent intent = new Intent(EditProfileActivity.this, YourRideActivity.class);
                mcontext.startActivity(intent);
                finish();
            } else if (jsonObject.has("error_type")) {
                // Messages are collected for firstname, lastname, email, about and dob only, with
                // a newline between fields and nothing between a field's entries. For example,
                // firstname [A] and email [B, C] give A, a newline, then BC.
                StringBuilder string = new StringBuilder();
                JSONObject errorObject = jsonObject.getJSONObject("error_message");
                if (errorObject.has("firstname")) {
                    JSONArray fieldErrors = errorObject.getJSONArray("firstname");
                    for (int i = 0; i < fieldErrors.length(); i++) {
                        string.append(fieldErrors.get(i));
                    }
                }
                if (errorObject.has("lastname")) {
                    if (!string.toString().isEmpty())
                        string.append("\n");
                    JSONArray fieldErrors = errorObject.getJSONArray("lastname");
                    for (int i = 0; i < fieldErrors.length(); i++) {
                        string.append(fieldErrors.get(i));
                    }
                }
                if (errorObject.has("email")) {
                    if (!string.toString().isEmpty())
                        string.append("\n");
                    JSONArray fieldErrors = errorObject.getJSONArray("email");
                    for (int i = 0; i < fieldErrors.length(); i++) {
                        string.append(fieldErrors.get(i));
                    }
                }
                if (errorObject.has("about")) {
                    if (!string.toString().isEmpty())
                        string.append("\n");
                    JSONArray fieldErrors = errorObject.getJSONArray("about");
                    for (int i = 0; i < fieldErrors.length(); i++) {
                        string.append(fieldErrors.get(i));
                    }
                }
                if (errorObject.has("dob")) {
                    if (!string.toString().isEmpty())
                        string.append("\n");
                    JSONArray fieldErrors = errorObject.getJSONArray("dob");
                    for (int i = 0; i < fieldErrors.length(); i++) {
                        string.append(fieldErrors.get(i));
                    }
                }


                Log.d("TAG", "IfTest");
                Toast.makeText(this, string.toString(), Toast.LENGTH_LONG).show();
            } else {

                Log.d("TAG", "elseTest");
                Toast.makeText(this,jsonObject.getString("error_message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * The view's tag is the car's index in carArrayList, set when the rows were built. All of that
     * car's fields are passed so AddACarActivity opens prefilled under the title Edit car.
     */
    public void editCar(View view) {
        String positionToEdit = view.getTag().toString();
        int mPosition = Integer.parseInt(positionToEdit);
        Intent intent = new Intent(EditProfileActivity.this, AddACarActivity.class);
        intent.putExtra("title", "Edit car");
        intent.putExtra("comingfrom", "EditProfileActivity");
        intent.putExtra("car_id", carArrayList.get(mPosition).getCar_id());
        intent.putExtra("car_name", carArrayList.get(mPosition).getCar_name());
        intent.putExtra("comfort_id", carArrayList.get(mPosition).getComfort_id());
        intent.putExtra("color", carArrayList.get(mPosition).getColor());
        intent.putExtra("car_image", carArrayList.get(mPosition).getCar_image());
        startActivity(intent);
    }


    /**
     * Handles the buttons of the yes/no dialog opened by deleteCar, which passes this activity as
     * the listener. Yes reads the index saved in carTag, builds user_id and car_id parameters and
     * starts the delete task; No only closes the dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDialogYes:
                Utility.dismissYesNoDailog();
                int mPosition = Integer.parseInt(carTag);
                if (cd.isConnectingToInternet()) {
                    List<Pair<String, String>> params = new ArrayList<>();
                    params.add(new Pair<>("user_id", Utility.getSharedPreferences(EditProfileActivity.this, "user_id")));
                    params.add(new Pair<>("car_id", carArrayList.get(mPosition).getCar_id()));

                    new DeletCarAsyncTask(EditProfileActivity.this, "https://rides.example/delete_car", params, carArrayList.get(mPosition).getCar_id()).execute();
                } else {
                    Toast.makeText(EditProfileActivity.this, "Internet Connection not available.", Toast.LENGTH_LONG).show();

                }

                break;
            case R.id.btnDialogNo:
                Utility.dismissYesNoDailog();

                break;
        }
    }

    /**
     * Stores the row index from the button's tag as text right after opening the confirmation; the
     * index is read only once Yes is pressed.
     */
    public void deleteCar(View view) {

        Utility.customYesNoDialog(EditProfileActivity.this, EditProfileActivity.this, "Are you really want to delete the car.", "");
        carTag = view.getTag().toString();

    }


    /**
     * This is the AsyncTask which calls service to delete a car
     **/
    class DeletCarAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * Posts through makePostRequest. On success it removes the row whose view id is the index
         * of the car whose id matches, compared ignoring case.
         */
        private Context context;
        private String url;
        private String TAG = "EditUserAsyncTask";
        private CustomProgress customProgress;
        private List<Pair<String, String>> params;
        /**
         * Kept so that the row can be found by car id once the reply arrives.
         */
        private String carId;

        public DeletCarAsyncTask(Context context, String url, List<Pair<String, String>> params, String carId) {
            this.url = url;
            this.context = context;
            this.params = params;
            this.carId = carId;
        }

        @Override
        protected String doInBackground(Void... params) {
            String res = null;
            try {
                res = makePostRequest(url, this.params, EditProfileActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgress = CustomProgress.show(context, "", false, false, null);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            customProgress.dismiss();
            Log.i(TAG, "URL :Response  " + result);
            if (result != null) {

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("result").equalsIgnoreCase("success")) {

                        Toast.makeText(EditProfileActivity.this, "Car deleted successfully", Toast.LENGTH_LONG).show();

                        for (int i = 0; i < carArrayList.size(); i++) {
                            // Every entry is checked, so each row whose car id matches is removed.
                            if (carId.equalsIgnoreCase(carArrayList.get(i).getCar_id())) {
                                // The car stays in the list: the other rows' tags and ids are its indexes
                                View v = listCar.findViewById(i);
                                Log.i("view", "+++++" + v.toString());
                                listCar.removeView(v);
                            }


                        }
                    } else {
                        Toast.makeText(EditProfileActivity.this, jsonObject.getString("error_message"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(EditProfileActivity.this, "Internet Connection not available.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the shared drawer toggle's indicator after the activity state is restored.
        Utility.drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes to the drawer toggle so that its indicator follows them.
        Utility.drawerToggle.onConfigurationChanged(newConfig);

    }

    /**
     * Sets the private static sHasPermanentMenuKey field of ViewConfiguration to false by
     * reflection; if the field is absent or cannot be reached, the exception is only printed.
     */
    private void getMenuIcon() {
        try {
            ViewConfiguration config = ViewConfiguration.get(EditProfileActivity.this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Activate the navigation drawer toggle
        if (Utility.drawerToggle.onOptionsItemSelected(item))
            return true;

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume because the action bar is held in Utility and shared between
        // screens; the header text is then set to this screen's title.
        Utility.setActionBar(EditProfileActivity.this, dList);
        TextView txtHeader = (TextView) Utility.actionBar.getCustomView().findViewById(R.id.txtHeader);
        txtHeader.setText("Edit Profile");

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
