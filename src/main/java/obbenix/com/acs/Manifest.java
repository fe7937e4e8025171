/*
 * Holds the app's cloud-to-device message permission name as a reusable constant.
 */
package obbenix.com.acs;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "obbenix.com.acs.permission.C2D_MESSAGE";
    }
}
