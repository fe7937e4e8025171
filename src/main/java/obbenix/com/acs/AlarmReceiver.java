/*
 * On each alarm broadcast, checks for a network connection and a stored ride id, and starts a
 * LocationService for that ride, with its flag set to true, only when both are present.
 */
package obbenix.com.acs;

import obbenix.com.acs.utillity.ConnectionDetector;
import obbenix.com.acs.utillity.LocationService;
import obbenix.com.acs.utillity.Utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Reassigned on every broadcast, so it keeps no state between alarms.
	 */
	ConnectionDetector cd;

	// Triggered by the alarm; reports the location while a ride is active and
	// the device is online
	@Override
	public void onReceive(Context context, Intent intent) {
		cd = new ConnectionDetector(context);
		if (cd.isConnectingToInternet()) {
			if (!Utility.getSharedPreferences(context, "ride_id")
					.isEmpty()) {
				new LocationService(context, Utility.getSharedPreferences(
						context, "ride_id"), true);
			}
		}
	}
}
