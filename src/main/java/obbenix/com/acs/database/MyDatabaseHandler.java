/*
 * Keeps push notifications and location fixes on the device in a SQLite database named "ACS" with
 * two tables whose columns are all TEXT. The platform calls onCreate the first time the database
 * is opened, and each method here opens the database through the helper. Notification rows come
 * back as a list. The location read builds one LocationBean from the first row only. deleteAllRows
 * and ifTableContainsRow work on any table whose name the caller passes in.
 */
package obbenix.com.acs.database;

import obbenix.com.acs.model.LocationBean;
import obbenix.com.acs.model.NotificationBean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MyDatabaseHandler extends SQLiteOpenHelper {
    static String DATABASE_NAME="ACS";
    static int VERSION=1;
    //constructor
    public MyDatabaseHandler(Context context) {
        // Raising VERSION makes the helper call onUpgrade, which is empty, so existing tables keep
        // the shape onCreate gave them.
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Readers fetch columns by position, so the order here (fromId, title, message) must match
        // the indexes 0 to 2 used in showAllNotificationMessage.
        String createQuery_notification = "create table IF NOT EXISTS notification(fromId TEXT,title TEXT,message TEXT)";
        sqLiteDatabase.execSQL(createQuery_notification);

        String createQuery_location = "create table IF NOT EXISTS location(latitude TEXT,longitude TEXT,updatedtime TEXT)";
        sqLiteDatabase.execSQL(createQuery_location);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    //Adding Notification Message from and to
    public void addNotificationMessage(NotificationBean notification){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("fromId", notification.getFrom());
        value.put("title", notification.getTitle());
        value.put("message", notification.getMessage());
        db.insert("notification", null, value);
    }

    public ArrayList<NotificationBean> showAllNotificationMessage(){
        ArrayList<NotificationBean> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // No orderBy is given, so rows come back in whatever order SQLite returns; an empty table
        // yields an empty list.
        Cursor cur = db.query("notification", null, null, null, null, null, null);
        while (cur.moveToNext()){
            NotificationBean notificationBean = new NotificationBean(cur.getString(0),cur.getString(1),cur.getString(2));
            list.add(notificationBean);
        }
        cur.close();
        return list;
    }

    public void addLocation(LocationBean locationBean){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("latitude", locationBean.getLatitude());
        value.put("longitude", locationBean.getLongitude());
        value.put("updatedtime", locationBean.getUpdatedtime());
        db.insert("location", null, value);
    }

    public LocationBean fetchLocation(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.query("location", null, null, null, null, null, null);
        // At least one location row must exist, because this reads the first row without checking
        // that the move succeeded; ifTableContainsRow("location") can test that first.
        cur.moveToNext();
        LocationBean locationBean = new LocationBean(cur.getString(0),cur.getString(1),cur.getString(2));
        cur.close();
        return locationBean;
    }

    public int deleteAllRows(String tableName) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // A null where clause removes every row; the return value is the number of rows deleted,
        // for example 3 for a table that held three.
        return sqLiteDatabase.delete(tableName, null, null);
    }

    public boolean ifTableContainsRow(String tableName) {

        boolean isRowAvailable = false;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // The table name is pasted into the SQL text, so it must name an existing table; count(*)
        // gives exactly one row.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT count(*) FROM " + tableName, null);

        // A new cursor sits before the first row, so one move puts it on the single count row that
        // getInt(0) then reads.
        if(cursor.isBeforeFirst()){
            cursor.moveToNext();
        }

        if (cursor.getInt(0) > 0){
            isRowAvailable = true;
        }else {
            isRowAvailable = false;
        }
        cursor.close();
        return isRowAvailable;
    }


}
