/*
 * Stores login state and the user's first name, last name and email in a private shared
 * preferences file, writing each change synchronously with commit. Login counts as done whenever
 * any string is saved under the login key; logoutDone stores null there, which SharedPreferences
 * treats as removing it, so isLoginDone turns false. The editor is a static field, replaced by
 * whichever instance was constructed last.
 */
package obbenix.com.acs.utillity;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreference {

    // Shared Preferences
    private static SharedPreferences.Editor editor;
    private final static String PREF_NAME = "MCOMAP_APP_AUTH";
    private static final String IS_LOGIN_DONE = "isLoginDone";
    private static final String USER_FIRST_NAME = "firstName";
    private static final String USER_LAST_NAME = "lastName";
    private static final String USER_EMAIL_NAME = "email";
    private SharedPreferences pref;

    public UserPreference(Context _activity) {
        pref = _activity.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void saveLoginDone(String auth) {
        editor.putString(IS_LOGIN_DONE, auth);
        editor.commit();
    }

    public boolean isLoginDone() {
        boolean auth = false;
        // Any saved value, even an empty string, counts as logged in; only an absent key gives
        // false.
        String value = pref.getString(IS_LOGIN_DONE, null);
        if (value != null)
            auth = true;
        return auth;
    }

    public String getLoginAuth() {
        return pref.getString(IS_LOGIN_DONE, "abc");
    }

    public void logoutDone() {
        editor.putString(IS_LOGIN_DONE, null);
        editor.commit();
    }

    public String getUserFirstName() {
        // Unset names and email come back as an empty string, never null.
        return pref.getString(USER_FIRST_NAME, "");
    }

    public void setUserFirstName(String userFirstName) {
        editor.putString(USER_FIRST_NAME, userFirstName);
        editor.commit();
    }

    public String getUserLastName() {
        return pref.getString(USER_LAST_NAME, "");
    }

    public void setUserLastName(String userLastName) {
        editor.putString(USER_LAST_NAME, userLastName);
        editor.commit();
    }

    public String getUserEmailName() {
        return pref.getString(USER_EMAIL_NAME, "");
    }

    public void setUserEmailName(String userEmailName) {
        editor.putString(USER_EMAIL_NAME, userEmailName);
        editor.commit();
    }

}
