/*
 * Titles the find-a-ride screen on FrameActivity's frame. fmt shows 12.5 as 12.50.
 */
package obbenix.com.acs;

import java.text.DecimalFormat;

public class FindARideActivity extends FrameActivity {
    // The format of the prices the ride lists show
    public static DecimalFormat fmt = new DecimalFormat("0.00");

    public FindARideActivity() {
        super("Find a ride");
    }
}
