/*
 * Builds a Directions request from two coordinates and downloads its body as text.
 */
package obbenix.com.acs.gpsandgoogleapi;

import obbenix.com.acs.utillity.ServerConnection;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Google's Directions web service.
 */
public class DirectionApi {

    /**
     * Coordinates go in as latitude,longitude, so origin (12.9, 77.6) becomes origin=12.9,77.6.
     * sensor=false is always appended.
     */
    public static String getDirectionsUrl(LatLng origin, LatLng dest) {
        return "http://maps.googleapis.com/maps/api/directions/json?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + dest.latitude + "," + dest.longitude + "&sensor=false";
    }

    /**
     * disconnect runs in finally, so the connection is released even when read throws. The
     * IOException still reaches the caller.
     */
    public static String downloadUrl(String strUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(strUrl).openConnection();
        try {
            return ServerConnection.read(connection);
        } finally {
            connection.disconnect();
        }
    }
}
