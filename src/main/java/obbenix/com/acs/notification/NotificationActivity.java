/*
 * Shows a notification screen with two lists: one filled from notifications stored in the local
 * database, and a RecyclerView of names and phone numbers fetched from the server for the stored
 * user_id. onCreate builds the views in init, which binds the RecyclerView adapter to the shared
 * data list, and only then calls NotificationList, whose callback appends to that same list and
 * notifies the adapter. setEmptyView switches between the RecyclerView and the tvError text
 * depending on whether data holds any entries. The drawer toggle and custom action bar come from
 * static state on Utility, set up in init and again in every onResume.
 */
package obbenix.com.acs.notification;

import obbenix.com.acs.NotificationSettingActivity;
import obbenix.com.acs.R;
import obbenix.com.acs.database.MyDatabaseHandler;
import obbenix.com.acs.model.NotificationBean;
import obbenix.com.acs.utillity.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends Activity {

    TextView tvError;

    Context context;
    RecyclerView rv;
    /**
     * Shared by reference with the RecyclerView adapter; NotificationList appends to it in place,
     * which is why notifyDataSetChanged alone is enough to show new rows.
     */
    ArrayList<NotificationModel> data;
    NotificationAdapterList adapter;

    public ArrayList<NotificationBean> notificationArrayList = new ArrayList<NotificationBean>();
    MyDatabaseHandler database;
    ListView dList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.slide_nav_screen);

        // Created before init because init hands this list to the RecyclerView adapter, and before
        // NotificationList because its callback appends to it.
        data = new ArrayList<>();
        init();
        NotificationList();

    }

    /**
     * Inflates the notification layout into the drawer screen's action bar container first, since
     * the list, RecyclerView and tvError looked up below live in that inflated layout.
     */
    private void init() {
        LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout v = (LinearLayout) findViewById(R.id.addLayoutOnActionBar);
        v.addView(inflator.inflate(R.layout.activity_notification, null));

        // Right side drawer List View
        dList = (ListView) findViewById(R.id.lstVw_Right_Drawer);
        //Toolbar
        Utility.setActionBar(this, dList);

        ListView listNotification = (ListView) findViewById(R.id.listNotification);
        database = new MyDatabaseHandler(this);
        notificationArrayList.addAll(database.showAllNotificationMessage());
        NotificationAdapter notificationAdapter = new NotificationAdapter(this, notificationArrayList);
        listNotification.setAdapter(notificationAdapter);

        tvError = (TextView) findViewById(R.id.tvError);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty; rows appear once NotificationList's callback fills data and calls
        // notifyDataSetChanged.
        adapter = new NotificationAdapterList(this, data);
        rv.setAdapter(adapter);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the drawer indicator with the drawer's open or closed state after restoration;
        // needs Utility.drawerToggle to be set by then.
        Utility.drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Pass any configuration change to the drawer toggls
        Utility.drawerToggle.onConfigurationChanged(newConfig);
    }

    private void getMenuIcon() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {

            // Ignore
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Lets the drawer toggle consume the home button tap first; any other item goes to the
        // default handling.
        return Utility.drawerToggle.onOptionsItemSelected(item) ? true : super
                .onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sets the action bar up again on each return to the screen, then fills the header text
        // and shows the settings icon inside its custom view, which opens the notification
        // settings screen.
        Utility.setActionBar(NotificationActivity.this, dList);

        TextView txtHeader = (TextView) Utility.actionBar.getCustomView().findViewById(R.id.txtHeader);
        txtHeader.setText("Notification");

        ImageView imgViewSettingButton = (ImageView) Utility.actionBar.getCustomView().findViewById(R.id.imgViewSettingButton);
        imgViewSettingButton.setVisibility(View.VISIBLE);

        imgViewSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentViewMoreCompany = new Intent(NotificationActivity.this, NotificationSettingActivity.class);
                startActivity(intentViewMoreCompany);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * Fetches the user's entries with a GET request whose path ends in the user_id stored in
     * shared preferences, then, for a reply whose result is success, turns each element of
     * response into a NotificationModel from its firstname and phone fields. A null result or a
     * result other than success adds nothing; in every branch setEmptyView decides what is shown.
     */
    public void NotificationList() {
        final String UserID = Utility.getSharedPreferences(this, "user_id");

        Ion.with(this)
                .load("GET", "https://api.example/getuser_data/" + UserID)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {

                        Log.d("TAG", "NotificationUsrID" + UserID + " " + result);

                        if (result != null) {
                            JSONObject joResult = null;
                            try {
                                joResult = new JSONObject(result);
                                // For example
                                // {"result":"success","response":[{"firstname":"A","phone":"1"}]}
                                // adds one row; a reply without a result key makes getString throw
                                // and lands in the catch.
                                if (TextUtils.equals(joResult.getString("result"), "success")) {
                                    JSONArray jArray = joResult.getJSONArray("response");
                                    for (int i = 0; i < jArray.length(); i++) {

                                        JSONObject jobj = jArray.getJSONObject(i);
                                        // getString throws if either field is missing, which stops
                                        // the loop; rows already added before that element stay in
                                        // data.
                                        String name = jobj.getString("firstname");
                                        String phone = jobj.getString("phone");

                                        Log.d("TAG", "PhoneNo" + jobj.getString("phone"));
                                        NotificationModel bean = new NotificationModel(name, phone);
                                        data.add(bean);
                                    }
                                }
                                // Runs after the loop so the check sees the final size;
                                // notifyDataSetChanged then redraws the rows from the shared list.
                                setEmptyView();
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                setEmptyView();
                            }

                        } else {
                            setEmptyView();
                        }
                    }
                });


    }

    // handle empty view
    private void setEmptyView() {
        // Example: after a success reply with two entries the size is 2, so the list shows and
        // tvError hides; with zero entries the list is hidden and tvError shown instead.
        if (data.size() > 0) { // Contacts Available
            rv.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);
        } else { // No Contacts
            rv.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
        }
    }

    //set Adapter of data list which is populate in data list
    public void setAdapter() {
        adapter = new NotificationAdapterList(getApplicationContext(), data);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(adapter);
    }

    public class NotificationAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        ArrayList<NotificationBean> notificationArrayList;
        Context appContext;

        public NotificationAdapter(Context mcontext, ArrayList<NotificationBean> notificationArrayList) {
            this.notificationArrayList = notificationArrayList;
            inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            appContext = mcontext;
        }

        @Override
        public int getCount() {
            return notificationArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            // Inflates and caches the TextView in the tag only for a new row; recycled rows reuse
            // the holder, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.custom_lay_notification, parent, false);
                vh = new ViewHolder();
                vh.notificationMessage = (TextView) convertView.findViewById(R.id.notificationMessage);
                convertView.setTag(vh);

            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Text is set on every call because a recycled view still shows the message of the row
            // it held before.
            vh.notificationMessage.setText(notificationArrayList.get(position).getMessage());

            return convertView;
        }

        private class ViewHolder {
            TextView notificationMessage;
        }
    }

}
