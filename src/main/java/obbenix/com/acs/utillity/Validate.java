/*
 * Checks a string against Android's stock email address pattern.
 */
package obbenix.com.acs.utillity;

import android.util.Patterns;

public class Validate {

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
