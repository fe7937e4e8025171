/*
 * Collects a ride offer: origin, destination, ordered stop-overs, journey date and time, and
 * either an occasional trip with an optional return or a regular schedule. All three address
 * fields use one GoogleApiClient through PlaceArrayAdapters; a chosen suggestion is resolved to a
 * Place by id, typed text falls back to a Geocoder lookup that builds a minimal Place, and the GPS
 * button builds a PlaceByGps instead. On "next", validateData gates fetchCarDetail, whose success
 * calls a sendDatatoNextScreen variant that starts one DownloadTask→ParserTask chain per route
 * leg. Only the final leg dismisses the progress dialog and opens OfferARideActivityNext.
 */
package obbenix.com.acs;

import obbenix.com.acs.adapter.PlaceArrayAdapter;
import obbenix.com.acs.customloader.CustomProgress;
import obbenix.com.acs.gpsandgoogleapi.DirectionApi;
import obbenix.com.acs.gpsandgoogleapi.DirectionsJSONParser;
import obbenix.com.acs.gpsandgoogleapi.GPSTracker;
import obbenix.com.acs.model.Car;
import obbenix.com.acs.model.DistanceDuration;
import obbenix.com.acs.model.PlaceByGps;
import obbenix.com.acs.utillity.ConnectionDetector;
import obbenix.com.acs.utillity.Utility;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for form and dialog buttons, its own RadioGroup listener
 * and its own Places connection callbacks, so onClick and onCheckedChanged branch purely on view
 * ids.
 */
public class OfferARideActivity extends FragmentActivity implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Origin, destination and stop-over inputs each have their own adapter and progress bar;
     * placeApi attaches the adapters, and onConnected hands all three the same client.
     */
    private AutoCompleteTextView autocompleteOriginAddress;

    private AutoCompleteTextView autocompleteDestinyAddress;

    private AutoCompleteTextView autocompleteStopOverAddress;

    private PlaceArrayAdapter mPlaceArrayAdapterOrigin;

    private PlaceArrayAdapter mPlaceArrayAdapterDestiny;

    private PlaceArrayAdapter mPlaceArrayAdapterStopOver;

    private static final String LOG_TAG = "MainActivity";

    /**
     * Id for enableAutoManage; each auto-managed client in one activity needs its own id.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Southwest and northeast corners of the box that placeApi passes to every PlaceArrayAdapter
     * as its bounds.
     */
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(14.434680, 67.148438),
            new LatLng(31.653381, 83.408203));
    /**
     * Set by a resolved origin suggestion or by the geocoding fallback, and reset to null by the
     * clear button; validation accepts a null origin only when placeByGps is set.
     */
    Place originPlace;
    /**
     * Set by a resolved destination suggestion or by the geocoding fallback, which the date click
     * also triggers while this is still null.
     */
    Place destinyPlace;
    /**
     * Holds the last stop-over Place fetched; addStopOver stores it under stopOverKey, so picking
     * a new suggestion before pressing add replaces it.
     */
    Place place;
    /**
     * Becomes "Your location" after the first successful GPS lookup and is never reset here, so
     * from then on the origin text watcher hides its progress bar on every edit.
     */
    String originAddress = "";
    /**
     * 24-hour strings such as "15:05:00" passed to the next screen; a rejected pick empties them.
     */
    String timeString = "";
    String returnTimeString = "";
    /**
     * Hour of the chosen journey time, 0 after a rejected pick; the return-time check compares
     * against it when the return date equals the journey date.
     */
    int journeyHour = 0;

    ConnectionDetector cd;
    EditText date;
    EditText time;
    /**
     * "yyyy-MM-dd" forms of the chosen dates for the next screen; an empty dateOfJrny makes the
     * return picker ask for the journey date first.
     */
    String dateOfJrny = "";
    String dateOfReturn = "";

    /**
     * A LinkedHashMap keeps insertion order, so route legs follow the order the stop-overs were
     * added; keys are the suggestion text and one entry exists per distinct text.
     */
    HashMap<String, Place> stopOversHashMap = new LinkedHashMap<String, Place>();
    private DatePickerDialog datePickerDialog;
    private DatePickerDialog returnDatePickerDialog;

    /**
     * Journey date chosen in the picker; it starts as now and is reset to now on an invalid pick.
     * The return picker clones it, so only year, month and day differ in its comparisons.
     */
    public Calendar dateOfTrip = Calendar.getInstance();

    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat dateFormatterTime;
    private SimpleDateFormat dateFormatterretunDate;
    CustomProgress customProgress;
    LinearLayout liyLayoccaisonalRide, liyLayRegularRide;
    View viewOccaisonalRide, viewRegularRide;
    /**
     * 1 after tapping the occasional layout, 2 after the regular one; sent as "rideType" and
     * decides which return fields validation requires and which extras carry the return date.
     */
    int rideType = 1;
    /**
     * 0 until a radio button is chosen, which validation rejects for regular rides; 31 is the
     * choice that makes validateData read the weekday check boxes.
     */
    int regular_ride_type = 0;

    RadioGroup rdGroup;
    CheckBox monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    LinearLayout firstWeekParent, secoundWeekParent;
    /**
     * Rebuilt on every validateData call and sent as "particularDays"; for choices other than 31
     * it stays empty.
     */
    StringBuilder particular_days;

    ImageView profileImg;
    private SharedPreferences spUser;
    EditText returnDate, returnTime;
    ImageButton imgButtonLocation;
    ToggleButton toggleButton;
    TextView returnTripText;

    ImageButton sourceClear, distinyClear;
    Button next, imgButtonAdd;
    LinearLayout stopoverParentLayout;
    TextView addStopOverTxtView;
    /**
     * True only when the journey date picked is today; the journey time picker then rejects hours
     * that are not later than the current hour.
     */
    boolean isEqual = false;
    /**
     * True only when the return date equals the journey date; the return time picker then requires
     * an hour later than journeyHour.
     */
    boolean isReturnEqual = false;
    ProgressBar progressOrigin, progressDestiny, progressStopOver;
    LinearLayout stopOverLinearLayout;
    /**
     * Description of the stop-over suggestion last tapped; addStopOver stores the fetched place
     * only when the field text still equals it.
     */
    String stopOverKey;
    /**
     * Static, so its contents outlive this instance; a successful car fetch clears it and refills
     * it with a "Select a car" entry followed by the user's cars.
     */
    public static ArrayList<Car> carArrayList = new ArrayList<Car>();
    ListView dList;
    /**
     * Static list of route legs filled by ParserTask; cleared in onCreate, onBackPressed and
     * before each route computation so legs from an earlier attempt are not kept.
     */
    public static ArrayList<DistanceDuration> disatnceDurationArrayList = new ArrayList<DistanceDuration>();
    /**
     * Non-null only after the GPS button resolved an address; a resolved suggestion or geocoded
     * origin sets it back to null.
     */
    PlaceByGps placeByGps;
    private static final String TAG = "OfferARideStatus";

    // Origin suggestion selected: fetch place details
    private AdapterView.OnItemClickListener mAutocompleteClickListenerOrigin = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter's current suggestions; the Place itself arrives
            // later in mUpdatePlaceDetailsCallbackOrigin.
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapterOrigin.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i(LOG_TAG, "Selected: " + item.description);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallbackOrigin);
            Log.i(LOG_TAG, "Fetching details for ID: " + item.placeId);
        }
    };

    /**
     * On success the first Place in the buffer becomes the origin, any GPS origin is dropped, and
     * the empty tag makes the car-fetch success use sendDatatoNextScreen instead of the GPS
     * variant. Both branches hide the progress bar.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallbackOrigin = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                Log.e(LOG_TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                progressOrigin.setVisibility(View.GONE);
                progressOrigin.setProgress(100);
                Toast.makeText(OfferARideActivity.this, "Result not found", Toast.LENGTH_LONG).show();
            } else {
                originPlace = places.get(0);
                progressOrigin.setVisibility(View.GONE);
                progressOrigin.setProgress(100);
                placeByGps = null;
                autocompleteOriginAddress.setTag("");
                sourceClear.setVisibility(View.VISIBLE);
                Log.e(LOG_TAG, "Place detail " + originPlace.getName() + " " + originPlace.getLatLng().latitude + " " + originPlace.getAddress());
            }
        }
    };

    // Destination suggestion selected: fetch place details
    private AdapterView.OnItemClickListener mAutocompleteClickListenerDestiny = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapterDestiny.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i(LOG_TAG, "Selected: " + item.description);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallbackDestiny);
            Log.i(LOG_TAG, "Fetching details for ID: " + item.placeId);
        }
    };

    /**
     * A resolved destination also reveals the stop-over input and its label; on failure
     * originPlace and destinyPlace keep whatever they held.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallbackDestiny = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                Log.e(LOG_TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                progressDestiny.setVisibility(View.GONE);
                progressDestiny.setProgress(100);
                Toast.makeText(OfferARideActivity.this, "Result not found", Toast.LENGTH_LONG).show();
            } else {
                destinyPlace = places.get(0);
                progressDestiny.setVisibility(View.GONE);
                progressDestiny.setProgress(100);
                stopOverLinearLayout.setVisibility(View.VISIBLE);
                addStopOverTxtView.setVisibility(View.VISIBLE);
                distinyClear.setVisibility(View.VISIBLE);
                Log.e(LOG_TAG, "Place detail " + destinyPlace.getName() + " " + destinyPlace.getLatLng().latitude + " " + destinyPlace.getAddress());
            }
        }
    };

    // Stop over suggestion selected: remember its text as key and fetch place details
    private AdapterView.OnItemClickListener mAutocompleteClickListenerStopOver = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapterStopOver.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i(LOG_TAG, "Selected: " + item.description);
            // Captured before the asynchronous fetch so addStopOver can check that the field text
            // still matches the suggestion that produced place.
            stopOverKey = (String) item.description;
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallbackStopOver);
            Log.i(LOG_TAG, "Fetching details for ID: " + item.placeId);
        }
    };

    /**
     * The add button becomes visible only after a successful fetch, so add always has a place to
     * store for the current suggestion.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallbackStopOver = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                Log.e(LOG_TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                progressStopOver.setVisibility(View.GONE);
                progressStopOver.setProgress(100);
                Toast.makeText(OfferARideActivity.this, "Result not found", Toast.LENGTH_LONG).show();
            } else {
                place = places.get(0);
                progressStopOver.setVisibility(View.GONE);
                progressStopOver.setProgress(100);
                imgButtonAdd.setVisibility(View.VISIBLE);
                Log.e(LOG_TAG, "Place detail " + place.getName() + " " + place.getLatLng().latitude + " " + place.getAddress());
            }
        }
    };

    /**
     * Order matters: cd must exist before fetchUserStatus and placeApi check connectivity, and
     * init must bind the views before placeApi attaches adapters and listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_nav_screen);
        disatnceDurationArrayList.clear();
        cd = new ConnectionDetector(this);
        init();
        fetchUserStatus();
        placeApi();


    }

    /**
     * Inflates the form into the drawer layout's container, sets up the action bar and profile
     * picture, binds the views and listeners, and builds both date pickers opening on today's
     * date.
     */
    private void init() {
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout addLayoutOnActionBar = (LinearLayout) findViewById(R.id.addLayoutOnActionBar);
        // The form is inflated into the container first; every later findViewById for form views
        // depends on it being attached.
        addLayoutOnActionBar.addView(mInflater.inflate(R.layout.activity_offer_aride, null));

        dList=(ListView)findViewById(R.id.lstVw_Right_Drawer);

        Utility.setActionBar(this, dList);
        getMenuIcon();
        profileImg = (ImageView) findViewById(R.id.profileImg);
        spUser = getSharedPreferences("user", MODE_PRIVATE);
        // The profile picture is loaded only when the stored image preference is non-empty, as a
        // bitmap cropped to the centre and drawn as a circle.
        if (!Utility.getSharedPreferences(this, "profile_image").isEmpty()) {
            Glide.with(this)
                    .load(Utility.getSharedPreferences(this, "profile_image"))
                    .asBitmap().centerCrop()
                    .into(new BitmapImageViewTarget(profileImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(OfferARideActivity.this.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            profileImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }


        autocompleteOriginAddress = (AutoCompleteTextView) findViewById(R.id.autocompleteOriginAddress);
        autocompleteDestinyAddress = (AutoCompleteTextView) findViewById(R.id.autocompleteDestinyAddress);
        autocompleteStopOverAddress = (AutoCompleteTextView) findViewById(R.id.autocompleteStopOverAddress);

        // Losing focus geocodes the typed origin, so an address typed without tapping a suggestion
        // can still become originPlace; the geocoder keeps an existing originPlace.
        autocompleteOriginAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == false) {
                    getLocationFromOriginAddress(OfferARideActivity.this, autocompleteOriginAddress.getText().toString());
                }

            }
        });

        autocompleteOriginAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // After a GPS origin has been used, edits hide the bar again right after
                // beforeTextChanged showed it.
                if (originAddress.equalsIgnoreCase("Your location")) {
                    progressOrigin.setVisibility(View.GONE);
                    progressOrigin.setProgress(100);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                // Every edit shows the bar at 0; the detail callback, the geocoding fallback, the
                // GPS branch or the clear button hide it again.
                progressOrigin.setVisibility(View.VISIBLE);
                progressOrigin.setProgress(0);
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        autocompleteDestinyAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                progressDestiny.setVisibility(View.VISIBLE);
                progressDestiny.setProgress(0);
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        autocompleteStopOverAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Unlike the other two fields, the stop-over bar is shown from onTextChanged; the
                // detail callback or the add button hides it.
                progressStopOver.setVisibility(View.VISIBLE);
                progressStopOver.setProgress(0);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {


            }
        });


        autocompleteStopOverAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Consuming the IME "next" action keeps focus on the stop-over field rather than
                // moving it to the next view.
                if (id == EditorInfo.IME_ACTION_NEXT) {
                    return true;
                }
                return false;
            }
        });


        imgButtonAdd = (Button) findViewById(R.id.imgButtonAdd);

        progressOrigin = (ProgressBar) findViewById(R.id.progressBar);
        progressDestiny = (ProgressBar) findViewById(R.id.progressBar1);
        progressStopOver = (ProgressBar) findViewById(R.id.progressBar2);
        // All three bars start hidden and only appear once the user edits a field or presses the
        // GPS button.
        progressOrigin.setVisibility(View.GONE);
        progressDestiny.setVisibility(View.GONE);
        progressStopOver.setVisibility(View.GONE);
        sourceClear = (ImageButton) findViewById(R.id.sourceClear);
        distinyClear = (ImageButton) findViewById(R.id.distinyClear);


        sourceClear.setOnClickListener(this);
        distinyClear.setOnClickListener(this);

        date = (EditText) findViewById(R.id.date);
        // With TYPE_NULL the keyboard cannot edit the date and time fields; their text comes only
        // from the pickers opened by the click listeners.
        date.setInputType(InputType.TYPE_NULL);

        time = (EditText) findViewById(R.id.time);
        time.setInputType(InputType.TYPE_NULL);
        liyLayoccaisonalRide = (LinearLayout) findViewById(R.id.liyLayoccaisonalRide);
        liyLayoccaisonalRide.setOnClickListener(this);
        liyLayRegularRide = (LinearLayout) findViewById(R.id.liyLayRegularRide);
        liyLayRegularRide.setOnClickListener(this);

        viewOccaisonalRide = findViewById(R.id.viewOccaisonalRide);
        viewRegularRide = findViewById(R.id.viewRegularRide);

        rdGroup = (RadioGroup) findViewById(R.id.rdGroup);
        rdGroup.setOnCheckedChangeListener(this);

        firstWeekParent = (LinearLayout) findViewById(R.id.firstWeekParent);
        secoundWeekParent = (LinearLayout) findViewById(R.id.secoundWeekParent);

        monday = (CheckBox) findViewById(R.id.monday);
        tuesday = (CheckBox) findViewById(R.id.tuesday);
        wednesday = (CheckBox) findViewById(R.id.wednesday);
        thursday = (CheckBox) findViewById(R.id.thursday);
        friday = (CheckBox) findViewById(R.id.friday);
        saturday = (CheckBox) findViewById(R.id.saturday);
        sunday = (CheckBox) findViewById(R.id.sunday);

        returnDate = (EditText) findViewById(R.id.returnDate);
        returnDate.setInputType(InputType.TYPE_NULL);

        returnTime = (EditText) findViewById(R.id.returnTime);
        returnTime.setInputType(InputType.TYPE_NULL);

        imgButtonLocation = (ImageButton) findViewById(R.id.imgButtonLocation);
        toggleButton = (ToggleButton) findViewById(R.id.toggleButton);

        returnTripText = (TextView) findViewById(R.id.returnTripText);

        next = (Button) findViewById(R.id.next);

        stopoverParentLayout = (LinearLayout) findViewById(R.id.stopoverParentLayout);
        stopOverLinearLayout = (LinearLayout) findViewById(R.id.stopOverLinearLayout);

        addStopOverTxtView = (TextView) findViewById(R.id.addStopOverTxtView);
        imgButtonAdd.setOnClickListener(this);
        date.setOnClickListener(this);
        time.setOnClickListener(this);
        returnDate.setOnClickListener(this);
        returnTime.setOnClickListener(this);
        imgButtonLocation.setOnClickListener(this);
        next.setOnClickListener(this);



        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The return fields follow the toggle; the occasional-ride click applies the same
                // rule when switching back from a regular ride.
                if (b) {
                    returnDate.setVisibility(View.VISIBLE);
                    returnTime.setVisibility(View.VISIBLE);
                } else {
                    returnDate.setVisibility(View.GONE);
                    returnTime.setVisibility(View.GONE);
                }
            }
        });

        Calendar newCalendar = Calendar.getInstance();
        // Journey date picker; the three separate checks below cover past, future and today, and
        // only one of them can match a given pick.
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                final Calendar currentDate = Calendar.getInstance();
                // Cloning now and replacing only year, month and day keeps the time of day
                // identical, so picking today makes both calendars equal, an earlier day is before
                // now and a later day after it.
                final Calendar newDate = (Calendar) currentDate.clone();
                newDate.set(year, monthOfYear, dayOfMonth);
                date.setError(null);

                // A past date clears the field and dateOfJrny and resets dateOfTrip;
                // focusable-in-touch mode is switched on only long enough for requestFocus to show
                // the error.
                if (currentDate.after(newDate)) {
                    date.setFocusableInTouchMode(true);
                    date.setText("");
                    dateOfJrny = "";
                    dateOfTrip = Calendar.getInstance();
                    date.setError("Please pick valid date");
                    date.requestFocus();
                    isEqual = false;
                    date.setFocusableInTouchMode(false);
                }

                if (currentDate.before(newDate)) {

                    // The field shows "dd-MM-yyyy" while dateOfJrny keeps "yyyy-MM-dd"; for
                    // example 5 March 2025 shows "05-03-2025" and stores "2025-03-05".
                    dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                    date.setText(dateFormatter.format(newDate.getTime()));
                    dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    dateOfJrny = dateFormatter.format(newDate.getTime());
                    dateOfTrip = newDate;
                    isEqual = false;
                }

                // Today is accepted like a future date but sets isEqual, which makes the time
                // picker refuse hours up to the current hour.
                if (currentDate.equals(newDate)) {

                    dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                    date.setText(dateFormatter.format(newDate.getTime()));
                    dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    dateOfJrny = dateFormatter.format(newDate.getTime());
                    dateOfTrip = newDate;
                    isEqual = true;
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Return or end-date picker; comparisons are against the journey date, not against today.
        returnDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Cloning dateOfTrip keeps its time of day, so picking the journey day itself
                // gives an equal calendar.
                final Calendar newDate = (Calendar) dateOfTrip.clone();
                newDate.set(year, monthOfYear, dayOfMonth);
                returnDate.setError(null);

                Log.i("date", "d " + dateOfTrip.getTime());
                Log.i("new date", "n " + newDate.getTime());

                if (dateOfTrip.equals(newDate)) {
                    Log.i("new date", "in equal");

                    // The same day as dateOfTrip only counts once a journey date exists; with
                    // dateOfJrny empty the user is told to pick it first and nothing is stored.
                    if (dateOfJrny.isEmpty()) {
                        Utility.customDialog(OfferARideActivity.this, OfferARideActivity.this, "Enter journey date first", "");
                    } else {
                        if (dateOfTrip.after(newDate)) {
                            returnDate.setFocusableInTouchMode(true);
                            returnDate.setText("");
                            dateOfReturn = "";
                            returnDate.setError("Please pick valid date");
                            returnDate.requestFocus();
                            isReturnEqual = false;
                            returnDate.setFocusableInTouchMode(false);
                        } else {
                            dateFormatterretunDate = new SimpleDateFormat("dd-MM-yyyy");
                            returnDate.setText(dateFormatterretunDate.format(newDate.getTime()));
                            dateFormatterretunDate = new SimpleDateFormat("yyyy-MM-dd");
                            dateOfReturn = dateFormatterretunDate.format(newDate.getTime());
                            isReturnEqual = true;
                        }
                    }

                } else {

                    // A return date earlier than the journey clears the field and dateOfReturn and
                    // shows the error.
                    if (dateOfTrip.after(newDate)) {
                        returnDate.setFocusableInTouchMode(true);
                        returnDate.setText("");
                        dateOfReturn = "";
                        returnDate.setError("Please pick valid date");
                        returnDate.requestFocus();
                        isReturnEqual = false;
                        Log.i("new date", "in after");
                        returnDate.setFocusableInTouchMode(false);
                    }

                    // A later return date is stored and clears isReturnEqual, so any return time
                    // is then accepted.
                    if (dateOfTrip.before(newDate)) {
                        if (dateOfJrny.isEmpty()) {
                            Utility.customDialog(OfferARideActivity.this, OfferARideActivity.this, "Enter journey date first", "");
                        } else {
                            dateFormatterretunDate = new SimpleDateFormat("dd-MM-yyyy");
                            returnDate.setText(dateFormatterretunDate.format(newDate.getTime()));
                            dateFormatterretunDate = new SimpleDateFormat("yyyy-MM-dd");
                            dateOfReturn = dateFormatterretunDate.format(newDate.getTime());
                            isReturnEqual = false;
                        }
                    }
                }

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Offline, the status check is skipped with no message; online, the task's result goes to
     * parseStatusResult.
     */
    private void fetchUserStatus() {
        if (cd.isConnectingToInternet()) {
            new FetchUserStatusAsyncTask(OfferARideActivity.this, "https://rides.example/check_user").execute();
        }
    }
    /**
     * Acts only on a "success" result whose "response" is not "1": the session preferences are
     * cleared, a logout dialog is shown and a second later the user is sent to
     * MobileVerificationActivity with this activity finished. Malformed JSON is only logged.
     */
    private void parseStatusResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("result").equalsIgnoreCase("success")) {
                if (!TextUtils.equals(json.getString("response"), "1")) {
                    // Clearing first and then writing is_first_time false leaves that single key
                    // in the "user" preferences.
                    spUser.edit().clear().commit();
                    spUser.edit().putBoolean("is_first_time", false).commit();
                    Utility.customDialogLogout(OfferARideActivity.this, OfferARideActivity.this, "You have been logged out", "");
                   // The one-second delay keeps the logout dialog on screen before it is dismissed
                   // and the activity switches.
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           Utility.dismissDailogLogout();
                           startActivity(new Intent(OfferARideActivity.this, MobileVerificationActivity.class));
                           finish();
                       }
                   },1000);
                }
            }
        } catch (JSONException ee) {
            Log.d("JsonException ", "Status " + ee.getMessage());
        } catch (Exception ee) {
            Log.d("Exception ", "Status " + ee.getMessage());
        }

    }
    /**
     * POSTs an empty form body with Basic authentication and returns the response lines joined
     * without separators, or null on any failure; the connection is always disconnected.
     */
    public String makePostRequestForStatus(String targetURL, Context mcontext) throws Exception {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(targetURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connect and read timeouts are 50000 ms each, so a failed call can take up to that
            // long per phase before null is returned.
            connection.setConnectTimeout(50000);
            connection.setReadTimeout(50000);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            connection.setRequestProperty("Accept",
                    "application/x-www-form-urlencoded");
            // The credential is "user_id:user_token" from preferences, Base64-encoded without line
            // wrapping; for example id "7" and token "abc" produce "Basic " plus the encoding of
            // "7:abc".
            String userpass = Utility.getSharedPreferences(mcontext, "user_id") + ":" + Utility.getSharedPreferences(mcontext, "user_token");
            String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", basicAuth);

            // Opening and closing the output stream with nothing written sends the POST with an
            // empty body.
            OutputStream os = connection.getOutputStream();

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.flush();
            writer.close();
            os.close();
            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer response = new StringBuffer();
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
     * Geocodes typed origin text with up to five matches, uses only the first, and builds a
     * minimal Place from it when no origin is set yet; it always hides the progress bar and drops
     * any GPS origin.
     */
    public void getLocationFromOriginAddress(Context context, String strAddress) {

        Address location = null;
        LatLng p1 = null;

        Geocoder coder = new Geocoder(context);

        try {
            List<Address> address = coder.getFromLocationName(strAddress, 5);

            // When nothing matches, the message is shown and p1 stays null, so no place is built
            // below.
            if (address == null || address.isEmpty()) {
                progressOrigin.setVisibility(View.GONE);
                progressOrigin.setProgress(100);
                sourceClear.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Address not found", Toast.LENGTH_LONG).show();
            }

            location = address.get(0);

            Log.i("location", "" + location.toString());
            Log.i("latlng", "" + location.getLatitude() + " " + location.getLongitude());

            double lat = location.getLatitude();
            double lng = location.getLongitude();
            p1 = new LatLng(lat, lng);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // These steps run whatever the lookup found: the GPS tag and placeByGps are cleared even
        // when no new origin is built.
        progressOrigin.setVisibility(View.GONE);
        progressOrigin.setProgress(100);
        autocompleteOriginAddress.setTag("");
        sourceClear.setVisibility(View.VISIBLE);
        placeByGps = null;
        // An origin already resolved from a suggestion wins; the user has to clear the field
        // before a typed address can replace it.
        if (originPlace == null && p1 != null) {
            final LatLng finalP1 = p1;
            final Address finalLocation = location;
            // Only getAddress, getName and getLatLng return data, taken from the first Address;
            // the other members return null, 0 or false, so code reading this origin can rely on
            // those three only.
            originPlace = new Place() {
                @Override
                public String getId() {
                    return null;
                }

                @Override
                public List<Integer> getPlaceTypes() {
                    return null;
                }

                @Override
                public CharSequence getAddress() {
                    return finalLocation.getAddressLine(0);
                }

                @Override
                public Locale getLocale() {
                    return null;
                }

                @Override
                public CharSequence getName() {
                    return finalLocation.getFeatureName();
                }

                @Override
                public LatLng getLatLng() {
                    return finalP1;
                }

                @Override
                public LatLngBounds getViewport() {
                    return null;
                }

                @Override
                public Uri getWebsiteUri() {
                    return null;
                }

                @Override
                public CharSequence getPhoneNumber() {
                    return null;
                }

                @Override
                public float getRating() {
                    return 0;
                }

                @Override
                public int getPriceLevel() {
                    return 0;
                }

                @Override
                public CharSequence getAttributions() {
                    return null;
                }

                @Override
                public Place freeze() {
                    return null;
                }

                @Override
                public boolean isDataValid() {
                    return false;
                }
            };

        }
    }

    /**
     * Same lookup as the origin version for the destination, which also reveals the stop-over
     * section; the date click calls it while destinyPlace is still null.
     */
    public void getLocationFromDestinyAddress(Context context, String strAddress) {

        Address location = null;
        LatLng p1 = null;

        Geocoder coder = new Geocoder(context);

        try {
            List<Address> address = coder.getFromLocationName(strAddress, 5);

            if (address == null || address.isEmpty()) {
                progressDestiny.setVisibility(View.GONE);
                progressDestiny.setProgress(100);
                distinyClear.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Address not found", Toast.LENGTH_LONG).show();

            }

            location = address.get(0);

            Log.i("location", "" + location.toString());
            Log.i("latlng", "" + location.getLatitude() + " " + location.getLongitude());

            double lat = location.getLatitude();
            double lng = location.getLongitude();
            p1 = new LatLng(lat, lng);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        progressDestiny.setVisibility(View.GONE);
        progressDestiny.setProgress(100);
        autocompleteDestinyAddress.setTag("");
        distinyClear.setVisibility(View.VISIBLE);
        addStopOverTxtView.setVisibility(View.VISIBLE);
        stopOverLinearLayout.setVisibility(View.VISIBLE);
        // A destination resolved from a suggestion is kept; the clear button must null it before
        // typed text can replace it.
        if (destinyPlace == null && p1 != null) {
            final LatLng finalP1 = p1;
            final Address finalLocation = location;
            destinyPlace = new Place() {
                @Override
                public String getId() {
                    return null;
                }

                @Override
                public List<Integer> getPlaceTypes() {
                    return null;
                }

                @Override
                public CharSequence getAddress() {
                    return finalLocation.getAddressLine(0);
                }

                @Override
                public Locale getLocale() {
                    return null;
                }

                @Override
                public CharSequence getName() {
                    return finalLocation.getFeatureName();
                }

                @Override
                public LatLng getLatLng() {
                    return finalP1;
                }

                @Override
                public LatLngBounds getViewport() {
                    return null;
                }

                @Override
                public Uri getWebsiteUri() {
                    return null;
                }

                @Override
                public CharSequence getPhoneNumber() {
                    return null;
                }

                @Override
                public float getRating() {
                    return 0;
                }

                @Override
                public int getPriceLevel() {
                    return 0;
                }

                @Override
                public CharSequence getAttributions() {
                    return null;
                }

                @Override
                public Place freeze() {
                    return null;
                }

                @Override
                public boolean isDataValid() {
                    return false;
                }
            };

        }
    }

    /**
     * Adds a removable row for the stop-over text; the map entry is written only when the text
     * still equals the last tapped suggestion, and a row is added only when the map has an entry
     * for that text.
     */
    private void addStopOver(String address) {


        // For example, selecting "Pune, Maharashtra" and pressing add stores place under that
        // text; editing the text after selecting skips the put and shows the "try again" dialog
        // unless that text was stored earlier.
        if (address.equals(stopOverKey))
            stopOversHashMap.put(stopOverKey, place);
        if (stopOversHashMap.containsKey(address)) {
            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The row is horizontal: a weighted single-line TextView holds the address and a close
            // button sits at its end.
            layoutParams.setMargins(5, 0, 5, 0);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setBackgroundResource(android.R.drawable.editbox_dropdown_light_frame);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            TextView textView = new TextView(this);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.weight = 1;
            textView.setLayoutParams(textLayoutParams);
            textView.setTextSize(12);
            textView.setPadding(5, 0, 0, 0);
            textView.setTextColor(getResources().getColor(android.R.color.black));
            textView.setText(address);
            textView.setSingleLine(true);
            linearLayout.addView(textView);

            ImageButton imageButton = new ImageButton(this);
            LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageButton.setLayoutParams(buttonLayoutParam);
            imageButton.setPadding(2, 2, 2, 2);
            imageButton.setBackgroundColor(getResources().getColor(android.R.color.white));
            imageButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_close));
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's first child is its TextView, whose text is the map key, so
                    // removing the row also removes that stop-over's Place from the route.
                    LinearLayout parent = (LinearLayout) view.getParent();
                    TextView textView = (TextView) parent.getChildAt(0);
                    if (stopOversHashMap.containsKey(textView.getText().toString())) {
                        Object object = stopOversHashMap.remove(textView.getText().toString());
                        System.out.println("Following value is removed from Map: " + object);
                    }
                    stopoverParentLayout.removeView(parent);
                    // Removing the last row hides the stop-over section again.
                    if (stopoverParentLayout.getChildCount() <= 0) {
                        stopOverLinearLayout.setVisibility(View.GONE);
                        addStopOverTxtView.setVisibility(View.GONE);
                    }

                }
            });
            linearLayout.addView(imageButton);
            stopoverParentLayout.addView(linearLayout);
        } else {
            Utility.customDialog(OfferARideActivity.this, OfferARideActivity.this, "Location not find try again to add stop over", "");
        }


    }

    /**
     * ************************************************ PLACES API  ******************************************************************************
     */

    private void placeApi() {
        // Builds the Places client and wires the three fields only when online; offline, the
        // adapters stay null and a dialog is shown instead.
        if (cd.isConnectingToInternet()) {
            // enableAutoManage ties the client's connection to this activity's lifecycle, and
            // connection failures reach onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Places.GEO_DATA_API)
                    .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                    .addConnectionCallbacks(this)
                    .build();

            // Register a listener that receives callbacks when a suggestion has been selected
            autocompleteOriginAddress.setThreshold(2);
            // With the threshold at 2, suggestions are requested once at least two characters are
            // typed.
            autocompleteOriginAddress.setOnItemClickListener(mAutocompleteClickListenerOrigin);
            mPlaceArrayAdapterOrigin = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1,
                    BOUNDS_INDIA, null, progressOrigin);
            autocompleteOriginAddress.setAdapter(mPlaceArrayAdapterOrigin);

            autocompleteDestinyAddress.setThreshold(2);
            autocompleteDestinyAddress.setOnItemClickListener(mAutocompleteClickListenerDestiny);
            mPlaceArrayAdapterDestiny = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1,
                    BOUNDS_INDIA, null, progressDestiny);
            autocompleteDestinyAddress.setAdapter(mPlaceArrayAdapterDestiny);

            autocompleteStopOverAddress.setThreshold(2);
            autocompleteStopOverAddress.setOnItemClickListener(mAutocompleteClickListenerStopOver);
            mPlaceArrayAdapterStopOver = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1,
                    BOUNDS_INDIA, null, progressStopOver);
            autocompleteStopOverAddress.setAdapter(mPlaceArrayAdapterStopOver);
        } else {
            Utility.customDialog(OfferARideActivity.this, OfferARideActivity.this, "Internet Connection not available.", "");
        }


    }

    /**
     * The adapters receive the client only once it is connected and lose it on suspension, so they
     * never hold an unconnected client.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        mPlaceArrayAdapterOrigin.setGoogleApiClient(mGoogleApiClient);
        mPlaceArrayAdapterDestiny.setGoogleApiClient(mGoogleApiClient);
        mPlaceArrayAdapterStopOver.setGoogleApiClient(mGoogleApiClient);
        Log.i(LOG_TAG, "Google Places API connected.");

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e(LOG_TAG, "Google Places API connection failed with error code: " + result.getErrorCode());
        Log.i("offerride", "Google Places API connection failed with error code:" + result.getErrorCode());

    }


    @Override
    public void onConnectionSuspended(int i) {
        mPlaceArrayAdapterOrigin.setGoogleApiClient(null);
        mPlaceArrayAdapterDestiny.setGoogleApiClient(null);
        mPlaceArrayAdapterStopOver.setGoogleApiClient(null);
        Log.e(LOG_TAG, "Google Places API connection suspended.");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onCreate lets the drawer toggle show the state the drawer was restored to.
        Utility.drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utility.drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Through reflection the framework's cached flag is set to false, so the device is treated as
     * having no hardware menu key and the overflow menu is shown; any failure is only printed.
     */
    private void getMenuIcon() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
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

        // The drawer toggle gets the first chance at the home button; other items go to the
        // default handling.
        if (Utility.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action bar is set up again on every resume and its header text set to "Offer a
        // Ride".
        Utility.setActionBar(this,dList);
        ((TextView)Utility.actionBar.getCustomView().findViewById(R.id.txtHeader)).setText("Offer a Ride");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The static route list is cleared after the activity is finished, so a later visit starts
        // without old legs.
        disatnceDurationArrayList.clear();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.liyLayoccaisonalRide:
                // Occasional ride: weekday options are hidden, the return toggle comes back and
                // the return fields follow its current state.
                rideType = 1;
                viewOccaisonalRide.setVisibility(View.VISIBLE);
                viewRegularRide.setVisibility(View.GONE);
                rdGroup.setVisibility(View.GONE);
                firstWeekParent.setVisibility(View.GONE);
                secoundWeekParent.setVisibility(View.GONE);
                date.setHint("Date of journey");
                returnDate.setHint("Return date");
                toggleButton.setVisibility(View.VISIBLE);
                returnTripText.setVisibility(View.VISIBLE);
                if (toggleButton.isChecked()) {
                    returnDate.setVisibility(View.VISIBLE);
                    returnTime.setVisibility(View.VISIBLE);
                } else {
                    returnDate.setVisibility(View.GONE);
                    returnTime.setVisibility(View.GONE);
                }
                break;
            case R.id.liyLayRegularRide:
                // Regular ride: the return toggle is hidden, returnDate becomes the end date and
                // returnTime is hidden; weekday rows appear only if "particular day" was already
                // chosen.
                rideType = 2;
                viewOccaisonalRide.setVisibility(View.GONE);
                viewRegularRide.setVisibility(View.VISIBLE);
                rdGroup.setVisibility(View.VISIBLE);
                if (((RadioButton) findViewById(R.id.particularDay)).isChecked()) {
                    firstWeekParent.setVisibility(View.VISIBLE);
                    secoundWeekParent.setVisibility(View.VISIBLE);
                }
                date.setHint("Start Date");
                toggleButton.setVisibility(View.GONE);
                returnTripText.setVisibility(View.GONE);
                returnDate.setVisibility(View.VISIBLE);
                returnTime.setVisibility(View.GONE);
                returnDate.setHint("End Date");
                break;
            case R.id.sourceClear:

                // Clearing the origin nulls originPlace so the geocoding fallback may set a new
                // one, but placeByGps and the GPS tag are left unchanged.
                autocompleteOriginAddress.setText("");
                originPlace = null;
                sourceClear.setVisibility(View.GONE);
                progressOrigin.setVisibility(View.GONE);
                progressOrigin.setProgress(100);
                break;
            case R.id.distinyClear:
                autocompleteDestinyAddress.setText("");
                destinyPlace = null;
                distinyClear.setVisibility(View.GONE);
                progressDestiny.setVisibility(View.GONE);
                progressDestiny.setProgress(100);
                break;
            case R.id.date:

                if (stopOverLinearLayout.getVisibility() == View.VISIBLE) {
                    // date click with stop over visible
                }


                // A destination typed without choosing a suggestion is resolved here, before the
                // picker opens, so validation can find destinyPlace.
                if (destinyPlace == null) {
                    getLocationFromDestinyAddress(this, autocompleteDestinyAddress.getText().toString());
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(date.getWindowToken(), 0);
                datePickerDialog.show();
                break;
            case R.id.imgButtonLocation:
                progressOrigin.setVisibility(View.VISIBLE);
                progressOrigin.setProgress(0);
                /*****************current location  *********************/
                GPSTracker gpsTracker = new GPSTracker(this);
                if (gpsTracker.canGetLocation()) {
                    try {
                        double lat = gpsTracker.getLatitude();
                        double lng = gpsTracker.getLongitude();
                        Log.i("oferaride", lat + " " + lng);

                        // Only coordinates where at least one value is positive count as a fix;
                        // 0,0 goes to the "Location not find" dialog.
                        if (lat > 0 || lng > 0) {
                            originAddress = "Your location";
                            Geocoder geocoder;
                            List<Address> addresses;
                            geocoder = new Geocoder(this, Locale.getDefault());
                            addresses = geocoder.getFromLocation(lat, lng, 1); // at most one result
                            String address = addresses.get(0).getAddressLine(0);
                            String city = addresses.get(0).getLocality();
                            String state = addresses.get(0).getAdminArea();
                            // The reverse-geocoded street, city and state plus the raw coordinates
                            // form the GPS origin that sendDatatoNextScreenSecoundCase routes
                            // from.
                            placeByGps = new PlaceByGps(address, city, state, new LatLng(lat, lng));
                            autocompleteOriginAddress.setText(placeByGps.getAddress());
                            // This tag is what the car-fetch success checks to choose the GPS
                            // route variant; suggestions and geocoding reset it to "".
                            autocompleteOriginAddress.setTag("Your location");
                            progressOrigin.setVisibility(View.GONE);
                            progressOrigin.setProgress(100);
                            sourceClear.setVisibility(View.VISIBLE);
                            Log.i("your location", " " + address + " " + city + " " + state);
                        } else {

                            progressOrigin.setVisibility(View.GONE);
                            progressOrigin.setProgress(100);
                            Utility.customDialog(OfferARideActivity.this, OfferARideActivity.this, "Location not find please try again", "");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        progressOrigin.setVisibility(View.GONE);
                        progressOrigin.setProgress(100);
                        Utility.customDialog(OfferARideActivity.this, OfferARideActivity.this, "Location not find please try again", "");
                    }
                } else {
                    progressOrigin.setVisibility(View.GONE);
                    progressOrigin.setProgress(100);
                    // Without location access the bar is hidden and the tracker's settings prompt
                    // is shown instead.
                    gpsTracker.showSettingsAlert();
                }
                break;
            case R.id.imgButtonAdd:

                // The field is cleared and the add button hidden after each attempt, so another
                // stop-over needs a new suggestion.
                addStopOver(autocompleteStopOverAddress.getText().toString());
                autocompleteStopOverAddress.setText("");
                imgButtonAdd.setVisibility(View.GONE);
                progressStopOver.setVisibility(View.GONE);
                progressStopOver.setProgress(100);

                break;
            case R.id.time:

                if (stopOverLinearLayout.getVisibility() == View.VISIBLE) {
                    // time click with stop over visible
                }

                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(time.getWindowToken(), 0);
                Calendar mcurrentTime = Calendar.getInstance();
                // The current hour is taken when the dialog opens and is the limit used when the
                // journey date is today.
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                final int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        time.setError(null);

                        if (isEqual) {
                            Log.i("selectedHour ", "selectedHour " + selectedHour + " " + hour + " " + timePicker.is24HourView());

                            // Only hours are compared: at 14:20, picking 14:50 is rejected while
                            // 15:00 is accepted.
                            if (selectedHour <= hour) {
                                time.setFocusableInTouchMode(true);
                                time.setText("");
                                timeString = "";
                                time.setError("Please pick valid time");
                                time.requestFocus();
                                time.setFocusableInTouchMode(false);
                                journeyHour = 0;
                            } else {
                                final Calendar newDate = Calendar.getInstance();
                                // Only hour and minute matter here; the date fields just give the
                                // formatter a full Calendar, and for example 15:05 shows "03:05
                                // PM" and stores "15:05:00".
                                newDate.set(1, 2, 5, selectedHour, selectedMinute);
                                dateFormatterTime = new SimpleDateFormat("hh:mm aaa");
                                time.setText(dateFormatterTime.format(newDate.getTime()));
                                dateFormatterTime = new SimpleDateFormat("HH:mm:ss");
                                timeString = dateFormatterTime.format(newDate.getTime());
                                journeyHour = selectedHour;
                            }

                        } else {
                            final Calendar newDate = Calendar.getInstance();
                            newDate.set(1, 2, 5, selectedHour, selectedMinute);
                            dateFormatterTime = new SimpleDateFormat("hh:mm aaa");
                            time.setText(dateFormatterTime.format(newDate.getTime()));
                            dateFormatterTime = new SimpleDateFormat("HH:mm:ss");
                            timeString = dateFormatterTime.format(newDate.getTime());
                            journeyHour = selectedHour;
                        }

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select time");
                mTimePicker.show();

                break;
            case R.id.returnDate:

                InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(returnDate.getWindowToken(), 0);
                returnDatePickerDialog.show();
                break;
            case R.id.returnTime:

                InputMethodManager imm3 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm3.hideSoftInputFromWindow(returnTime.getWindowToken(), 0);
                Calendar mcurrentTimeR = Calendar.getInstance();
                final int hourR = mcurrentTimeR.get(Calendar.HOUR_OF_DAY);
                final int minuteR = mcurrentTimeR.get(Calendar.MINUTE);
                TimePickerDialog mTimePickerR = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        returnTime.setError(null);

                        if (isReturnEqual) {
                            Log.i("selectedHour ", "selectedHour " + selectedHour + " " + hourR + " " + timePicker.is24HourView());

                            // When returning the same day, the return hour must exceed
                            // journeyHour: with a 09:30 journey, 09:45 is rejected and 10:00
                            // accepted.
                            if (selectedHour <= journeyHour) {
                                returnTime.setFocusableInTouchMode(true);
                                returnTime.setText("");
                                returnTimeString = "";
                                returnTime.setError("Please pick valid time");
                                returnTime.requestFocus();
                                returnTime.setFocusableInTouchMode(false);
                            } else {
                                final Calendar newDate = Calendar.getInstance();
                                newDate.set(1, 2, 5, selectedHour, selectedMinute);
                                dateFormatterTime = new SimpleDateFormat("hh:mm aaa");
                                returnTime.setText(dateFormatterTime.format(newDate.getTime()));
                                dateFormatterTime = new SimpleDateFormat("HH:mm:ss");
                                returnTimeString = dateFormatterTime.format(newDate.getTime());
                            }

                        } else {
                            final Calendar newDate = Calendar.getInstance();
                            newDate.set(1, 2, 5, selectedHour, selectedMinute);
                            dateFormatterTime = new SimpleDateFormat("hh:mm aaa");
                            returnTime.setText(dateFormatterTime.format(newDate.getTime()));
                            dateFormatterTime = new SimpleDateFormat("HH:mm:ss");
                            returnTimeString = dateFormatterTime.format(newDate.getTime());
                        }

                    }
                }, hourR, minuteR, false);
                mTimePickerR.setTitle("Select time");
                mTimePickerR.show();
                break;
            case R.id.next:
                // Validation and the car fetch run only when connected.
                if (cd.isConnectingToInternet()) {
                    validateData();
                } else {
                    Utility.customDialog(OfferARideActivity.this, OfferARideActivity.this, "Internet Connection not available.", "");
                }
                break;
                //for dialog listener
            case R.id.btnDialogOk:
                // These ids belong to buttons of the Utility dialogs opened from this activity, so
                // their clicks arrive here as well.
                Utility.dismissDailog();
                break;

            case R.id.btnDialogYes:
                Utility.dismissYesNoDailog();
                // Accepting the "add a car" prompt opens AddACarActivity, tells it the request
                // came from this screen, and finishes this activity.
                Intent i = new Intent(this, AddACarActivity.class);
                i.putExtra("title", "Add a car");
                i.putExtra("comingfrom", "OfferARideActivity");
                startActivity(i);
                finish();
                break;
            case R.id.btnDialogNo:
                Utility.dismissYesNoDailog();
                // Declining only repeats that a car is required, leaving the form as it is.
                Utility.customDialog(OfferARideActivity.this, OfferARideActivity.this, "It is mandatory to select a car for a ride.", "");
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Records which schedule radio button is checked and shows the weekday rows only for the
        // particular-day choice.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.everyday:
                regular_ride_type = 29;
                firstWeekParent.setVisibility(View.GONE);
                secoundWeekParent.setVisibility(View.GONE);
                break;
            case R.id.weekends:
                regular_ride_type = 30;
                firstWeekParent.setVisibility(View.GONE);
                secoundWeekParent.setVisibility(View.GONE);
                break;
            case R.id.particularDay:
                regular_ride_type = 31;
                firstWeekParent.setVisibility(View.VISIBLE);
                secoundWeekParent.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds particular_days, then checks fields in a fixed order and reports only the first
     * problem: origin, destination, date, time, schedule choice and weekdays, then the return or
     * end fields. Only a fully valid form reaches fetchCarDetail.
     */
    private void validateData() {

        particular_days = new StringBuilder();
        if (regular_ride_type == 31) {
            if (monday.isChecked()) {
                // Weekdays are coded 1 for Monday through 6 for Saturday and 0 for Sunday, each
                // followed by a comma.
                particular_days.append("1");
                particular_days.append(",");
            }
            if (tuesday.isChecked()) {
                particular_days.append("2");
                particular_days.append(",");
            }
            if (wednesday.isChecked()) {
                particular_days.append("3");
                particular_days.append(",");
            }
            if (thursday.isChecked()) {
                particular_days.append("4");
                particular_days.append(",");
            }
            if (friday.isChecked()) {
                particular_days.append("5");
                particular_days.append(",");
            }
            if (saturday.isChecked()) {
                particular_days.append("6");
                particular_days.append(",");
            }
            if (sunday.isChecked()) {
                particular_days.append("0");
                particular_days.append(",");
            }
            // The trailing comma is deleted at its index: Monday and Friday give "1,5," and then
            // "1,5".
            if (particular_days.length() > 0) {
                particular_days.substring(0, particular_days.length() - 1);
                int position = particular_days.lastIndexOf(",");
                particular_days.deleteCharAt(position);
            }
        }

        date.setError(null);
        time.setError(null);
        returnDate.setError(null);
        returnTime.setError(null);
        autocompleteOriginAddress.setError(null);
        autocompleteDestinyAddress.setError(null);

        // A GPS origin satisfies the origin check even when originPlace is null.
        if (originPlace == null && placeByGps == null) {
            autocompleteOriginAddress.setError("Enter start journey");
            autocompleteOriginAddress.requestFocus();
        } else if (destinyPlace == null) {
            autocompleteDestinyAddress.setError("Enter stop journey");
            autocompleteDestinyAddress.requestFocus();
        } else if (TextUtils.isEmpty(date.getText().toString().trim())) {
            if (rideType == 2) {
                date.setError("Enter start date");
            } else {
                date.setError("Enter journey date");
            }

            date.requestFocus();
        } else if (TextUtils.isEmpty(time.getText().toString().trim())) {
            time.setError("Enter journey time");
            time.requestFocus();
        } else if (rideType == 2 && regular_ride_type == 0) {
            Toast.makeText(OfferARideActivity.this, "Select Ride Type", Toast.LENGTH_LONG).show();
        } else if (rideType == 2 && regular_ride_type == 31 && particular_days.length() <= 0) {
            Toast.makeText(OfferARideActivity.this, "Please select at least one day", Toast.LENGTH_LONG).show();
        } else {

            // A hidden toggle means the regular layout is showing, so the end date is required and
            // no return time.
            if (toggleButton.getVisibility() == View.GONE) {
                if (TextUtils.isEmpty(returnDate.getText().toString().trim())) {

                    Toast.makeText(OfferARideActivity.this, "Enter End Date", Toast.LENGTH_LONG).show();
                } else {

                    fetchCarDetail();

                }
            } else if (toggleButton.isChecked()) {

                // An occasional ride with the return toggle on needs both return date and return
                // time.
                if (TextUtils.isEmpty(returnDate.getText().toString().trim())) {
                    returnDate.setError("Enter return journey date");
                    returnDate.requestFocus();
                } else if (TextUtils.isEmpty(returnTime.getText().toString().trim())) {
                    returnTime.setError("Enter return journey time");
                    returnTime.requestFocus();
                } else {

                    fetchCarDetail();
                }

            } else {
                // Toggle visible but off: a regular ride still needs its end date, while an
                // occasional one-way ride goes straight to the car fetch.
                if (rideType == 2) {
                    if (TextUtils.isEmpty(returnDate.getText().toString().trim())) {
                        Toast.makeText(OfferARideActivity.this, "Enter End Date", Toast.LENGTH_LONG).show();
                    } else {
                        fetchCarDetail();
                    }
                } else {
                    fetchCarDetail();
                }
            }


        }

    }


    /**
     * Requests the user's cars with the user id from preferences as the last path segment;
     * offline, a dialog is shown instead.
     */
    private void fetchCarDetail() {

        if (cd.isConnectingToInternet()) {
            new FetchCarDetailAsyncTask(OfferARideActivity.this, "https://rides.example/car_list/" + Utility.getSharedPreferences(this, "user_id")).execute();
        } else {
            Utility.customDialog(OfferARideActivity.this, OfferARideActivity.this, "Internet Connection not available.", "");
        }
    }

    /**
     * Fetches the car list, rebuilds carArrayList and then starts the route computation; on a
     * non-success result it offers to add a car.
     */
    class FetchCarDetailAsyncTask extends AsyncTask<Void, Void, String> {
        private String url;
        private String TAG = "FetchUserDetail";
        private Context context;


        public FetchCarDetailAsyncTask(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String res = null;
            try {
                res = makeGetRequest(url, OfferARideActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opened here stays up after a successful car fetch and is
            // dismissed by the final ParserTask or by an error path.
            customProgress = CustomProgress.show(context, "", false, false, null);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i(TAG, "URL:Response  " + s);
            if (s != null) {
                try {
                    JSONObject jObj = new JSONObject(s);
                    if (jObj.getString("result").equalsIgnoreCase("success")) {
                        carArrayList.clear();
                        // Index -1 adds the "Select a car" placeholder; cars sit under keys "0",
                        // "1" and so on, and has() skips indexes without a key, so {"result", "0",
                        // "1"} gives length 3 and i = 2 is skipped.
                        for (int i = -1; i < jObj.length(); i++) {
                            if (i == -1) {
                                Car car = new Car();
                                car.setCar_id("");
                                car.setCar_name("Select a car");
                                carArrayList.add(car);

                            } else if (jObj.has("" + i)) {
                                JSONObject jObjCar = jObj.getJSONObject("" + i);
                                Car car = new Car();
                                car.setCar_id(jObjCar.getString("car_id"));
                                car.setCar_name(jObjCar.getString("car_name"));
                                carArrayList.add(car);
                            }
                        }

                        // The tag set by the GPS branch decides whether the first leg starts at
                        // placeByGps or at originPlace.
                        if (autocompleteOriginAddress.getTag().toString().equalsIgnoreCase("Your location")) {
                            Log.i("autocomplte", "in if");
                            sendDatatoNextScreenSecoundCase();
                        } else {
                            Log.i("autocomplte", "in else");
                            sendDatatoNextScreen();
                        }

                    } else {
                        customProgress.dismiss();
                        // Any result other than "success" is shown as having no car, with the
                        // yes/no prompt handled in onClick.
                        Utility.customYesNoDialog(OfferARideActivity.this, OfferARideActivity.this, "You don't have a car to offer a ride. \n Do you want to add a car ?", "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    customProgress.dismiss();
                } catch (Exception e) {
                    // Other failures, such as a missing car field, only dismiss the progress
                    // dialog.
                    customProgress.dismiss();
                }

            } else {
                customProgress.dismiss();
                Toast.makeText(OfferARideActivity.this, "Internet Connection not available.", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Sends an authenticated GET and returns the response lines joined without separators, or null
     * on any failure, which the caller reports as a missing connection.
     */
    public String makeGetRequest(String targetURL, Context mcontext) throws Exception {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(targetURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(50000);
            connection.setReadTimeout(50000);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            connection.setRequestProperty("Accept",
                    "application/x-www-form-urlencoded");
            // The same "user_id:user_token" Basic credential as the status POST.
            String userpass = Utility.getSharedPreferences(mcontext, "user_id") + ":" + Utility.getSharedPreferences(mcontext, "user_token");
            String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", basicAuth);

            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer response = new StringBuffer();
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
     * Splits the route into legs and starts one DownloadTask per leg; only the final leg carries
     * check 1, the flag that makes its parser dismiss the progress dialog and start the next
     * screen.
     */
    private void sendDatatoNextScreen() {

        disatnceDurationArrayList.clear();
        String url = null;
        if (stopOversHashMap.isEmpty()) {
            // Without stop-overs there is a single leg from originPlace to destinyPlace, started
            // only when originPlace is set.
            if (originPlace != null) {


                url = DirectionApi.getDirectionsUrl(originPlace.getLatLng(), destinyPlace.getLatLng());
                DownloadTask downloadTask = new DownloadTask(1, originPlace, destinyPlace, placeByGps);
                downloadTask.execute(url);
            }

        } else {

            Iterator<String> keySetIterator = stopOversHashMap.keySet().iterator();
            String key = null;
            String lastSelectedDistanceKey = "";
            // The map iterator is advanced once per leg while lastSelectedDistanceKey remembers
            // the previous stop; with stop-overs A and B this starts origin→A and A→B with check
            // 0.
            for (int i = 1; i <= stopOversHashMap.size(); i++) {

                if (i == 1) {

                    key = keySetIterator.next();
                    url = DirectionApi.getDirectionsUrl(originPlace.getLatLng(), stopOversHashMap.get(key).getLatLng());
                    DownloadTask downloadTask = new DownloadTask(0, originPlace, stopOversHashMap.get(key), placeByGps);
                    downloadTask.execute(url);
                    lastSelectedDistanceKey = key;
                } else {
                    key = keySetIterator.next();
                    url = DirectionApi.getDirectionsUrl(stopOversHashMap.get(lastSelectedDistanceKey).getLatLng(), stopOversHashMap.get(key).getLatLng());
                    DownloadTask downloadTask = new DownloadTask(0, stopOversHashMap.get(lastSelectedDistanceKey), stopOversHashMap.get(key), placeByGps);
                    downloadTask.execute(url);
                    lastSelectedDistanceKey = key;
                }

            }
            // The last stop-over to the destination is the final leg, so in the A and B example
            // B→destination carries check 1.
            url = DirectionApi.getDirectionsUrl(stopOversHashMap.get(lastSelectedDistanceKey).getLatLng(), destinyPlace.getLatLng());
            DownloadTask downloadTask = new DownloadTask(1, stopOversHashMap.get(lastSelectedDistanceKey), destinyPlace, placeByGps);
            downloadTask.execute(url);


        }
    }

    /**
     * Same leg splitting as sendDatatoNextScreen, but the first leg starts at the GPS coordinates
     * of placeByGps.
     */
    private void sendDatatoNextScreenSecoundCase() {

        disatnceDurationArrayList.clear();
        String url = null;
        if (stopOversHashMap.isEmpty()) {
            // Without stop-overs, one leg from the GPS point to destinyPlace is started only when
            // placeByGps is set.
            if (placeByGps != null) {


                url = DirectionApi.getDirectionsUrl(placeByGps.getLatlng(), destinyPlace.getLatLng());
                // originPlace is passed as the leg's first place and placeByGps alongside it, so
                // the stored leg carries the GPS origin as well.
                DownloadTask downloadTask = new DownloadTask(1, originPlace, destinyPlace, placeByGps);
                downloadTask.execute(url);
            }

        } else {

            Iterator<String> keySetIterator = stopOversHashMap.keySet().iterator();
            String key = null;
            String lastSelectedDistanceKey = "";
            for (int i = 1; i <= stopOversHashMap.size(); i++) {

                if (i == 1) {

                    key = keySetIterator.next();
                    url = DirectionApi.getDirectionsUrl(placeByGps.getLatlng(), stopOversHashMap.get(key).getLatLng());
                    DownloadTask downloadTask = new DownloadTask(0, originPlace, stopOversHashMap.get(key), placeByGps);
                    downloadTask.execute(url);
                    lastSelectedDistanceKey = key;
                } else {
                    key = keySetIterator.next();
                    url = DirectionApi.getDirectionsUrl(stopOversHashMap.get(lastSelectedDistanceKey).getLatLng(), stopOversHashMap.get(key).getLatLng());
                    DownloadTask downloadTask = new DownloadTask(0, stopOversHashMap.get(lastSelectedDistanceKey), stopOversHashMap.get(key), placeByGps);
                    downloadTask.execute(url);
                    lastSelectedDistanceKey = key;
                }

            }
            url = DirectionApi.getDirectionsUrl(stopOversHashMap.get(lastSelectedDistanceKey).getLatLng(), destinyPlace.getLatLng());
            DownloadTask downloadTask = new DownloadTask(1, stopOversHashMap.get(lastSelectedDistanceKey), destinyPlace, placeByGps);
            downloadTask.execute(url);


        }
    }

    /**
     * Downloads the directions JSON for one leg off the main thread and passes it with the leg's
     * places and check flag to a new ParserTask.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        private int checkProgress;
        private Place firstPlace;
        private Place secoundPlace;
        private PlaceByGps placeByGps;

        public DownloadTask(int check, Place firstPlace, Place secoundPlace, PlaceByGps placeByGps) {
            this.checkProgress = check;
            this.firstPlace = firstPlace;
            this.secoundPlace = secoundPlace;
            this.placeByGps = placeByGps;
        }

        @Override
        protected String doInBackground(String... url) {

            String data = "";

            try {
                data = DirectionApi.downloadUrl(url[0]);
                Log.i("data", "" + data);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }

            // Returns "" on failure; the parser then fails to read it as JSON and the leg ends as
            // "No route found".
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ParserTask parserTask = new ParserTask(checkProgress, firstPlace, secoundPlace, placeByGps);

            parserTask.execute(result);

        }
    }

    /**
     * Parses one leg's directions into distance, duration and points, appends a DistanceDuration
     * to the static list, and on the final leg opens the next screen.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        private int checkProgress;
        private Place firstPlace;
        private Place secoundPlace;
        private PlaceByGps placeByGps;

        public ParserTask(int check, Place firstPlace, Place secoundPlace, PlaceByGps placeByGps) {

            this.checkProgress = check;
            this.firstPlace = firstPlace;
            this.secoundPlace = secoundPlace;
            this.placeByGps = placeByGps;
        }

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                // A ZERO_RESULTS status leaves routes null, handled in onPostExecute as "No route
                // found".
                if (jObject.getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
                    Log.i("autocomplte", "ZERO_RESULTS");
                } else {
                    Log.i("autocomplte", "ok RESULTS");
                    DirectionsJSONParser parser = new DirectionsJSONParser();

                    // Starts parsing data
                    routes = parser.parse(jObject);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points;

            // Traversing through all the routes
            if (result == null) {
                // The progress dialog is dismissed only when the failing leg is the final one; a
                // failed earlier leg just shows the message.
                if (checkProgress == 1) {
                    customProgress.dismiss();

                }
                Toast.makeText(OfferARideActivity.this, "No route found", Toast.LENGTH_LONG).show();
            } else {
                String distance = "";
                String duration = "";
                // An empty route list shows "No Points", adds no leg and does not open the next
                // screen, even on the final leg.
                if (result.size() < 1) {
                    Toast.makeText(getBaseContext(), "No Points", Toast.LENGTH_SHORT).show();

                } else {
                    for (int i = 0; i < result.size(); i++) {
                        points = new ArrayList<LatLng>();
                        List<HashMap<String, String>> path = result.get(i);
                        // Fetching all the points in i-th route
                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);

                            // In each path the first entry holds the distance, the second the
                            // duration and the rest are points; with several routes, the last
                            // route's distance and duration are the ones kept.
                            if (j == 0) {    // Get distance from the list
                                distance = point.get("distance");
                            } else if (j == 1) { // Get duration from the list
                                duration = point.get("duration");
                            } else {     // Fetching array points
                                double lat = Double.parseDouble(point.get("lat"));
                                double lng = Double.parseDouble(point.get("lng"));
                                LatLng position = new LatLng(lat, lng);

                                points.add(position);
                            }
                        }

                    }
                    // One DistanceDuration per successful leg, storing the leg's two places, the
                    // GPS origin, distance and duration.
                    DistanceDuration distanceDuration = new DistanceDuration();
                    distanceDuration.setFirstPlace(firstPlace);
                    distanceDuration.setSecoundPlace(secoundPlace);
                    distanceDuration.setDistance(distance);
                    distanceDuration.setDuration(duration);
                    distanceDuration.setPlaceByGps(placeByGps);
                    disatnceDurationArrayList.add(distanceDuration);
                    // The next screen starts when the final leg's parser completes successfully.
                    if (checkProgress == 1) {
                        customProgress.dismiss();
                        Intent intent = new Intent(OfferARideActivity.this, OfferARideActivityNext.class);
                        intent.putExtra("date", dateOfJrny);
                        intent.putExtra("time", timeString);
                        intent.putExtra("cost","2");
                        // Occasional rides send the return date and time with "dateOfReturn"
                        // empty; regular rides send the end date as "dateOfReturn" with the return
                        // fields empty.
                        if (rideType == 1) {
                            intent.putExtra("returnDate", dateOfReturn);
                            intent.putExtra("returnTime", returnTimeString);
                            intent.putExtra("dateOfReturn", "");
                        } else if (rideType == 2) {
                            intent.putExtra("returnDate", "");
                            intent.putExtra("returnTime", "");
                            intent.putExtra("dateOfReturn", dateOfReturn);
                        }
                        intent.putExtra("rideType", "" + rideType);
                        intent.putExtra("regularRideType", "" + regular_ride_type);
                        intent.putExtra("particularDays", particular_days.toString());
                        startActivity(intent);
                    }
                }
            }
        }
    }
    /**
     * Runs the status POST off the main thread and hands the response to parseStatusResult on the
     * main thread; the context argument is not kept.
     */
    class FetchUserStatusAsyncTask extends AsyncTask<Void, Void, String> {
        private String url;
        private String TAG = "FetchUserStatus";


        public FetchUserStatusAsyncTask(Context context, String url) {
            this.url = url;

        }

        @Override
        protected String doInBackground(Void... voids) {
            String res = null;
            try {
                res = makePostRequestForStatus(url, OfferARideActivity.this);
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i(TAG, "URL :Response  " + s);
            // A null response, from any failure in makePostRequestForStatus, only shows "Network
            // Error!!".
            if (s != null) {
                parseStatusResult(s);
            } else {
                Toast.makeText(OfferARideActivity.this, "Network Error!!", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
