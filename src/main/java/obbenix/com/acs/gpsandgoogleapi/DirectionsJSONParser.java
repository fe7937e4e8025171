/*
 * Flattens a Directions response into one list per route. It walks routes, legs and steps in
 * order, and decodePoly expands each step's encoded polyline into absolute coordinates.
 */
package obbenix.com.acs.gpsandgoogleapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Directions answer: per route a list whose item 0 holds "distance", item 1 "duration",
 * then one "lat"/"lng" item per point of the route's polylines.
 */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        // A missing routes array throws JSONException; an empty one gives an empty list.
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jLegs.length(); j++) {
                JSONObject jLeg = jLegs.getJSONObject(j);
                // Only the first leg supplies distance and duration, so for a multi-leg route they
                // describe that leg alone; later legs add points only.
                if (j == 0) {
                    path.add(item("distance", jLeg.getJSONObject("distance").getString("text")));
                    path.add(item("duration", jLeg.getJSONObject("duration").getString("text")));
                }
                JSONArray jSteps = jLeg.getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    decodePoly(jSteps.getJSONObject(k).getJSONObject("polyline").getString("points"), path);
                }
            }
            routes.add(path);
        }
        return routes;
    }

    private static HashMap<String, String> item(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    // Google's encoded polyline format: zig-zag coded deltas of 1e-5 degrees in 5-bit groups
    private static void decodePoly(String encoded, List<HashMap<String, String>> path) {
        // lat and lng carry over between points as running sums in units of 1e-5 degrees.
        int index = 0, lat = 0, lng = 0;
        // Each pass reads one latitude value and then one longitude value. A string cut off
        // mid-value makes charAt throw.
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int n = 0; n < 2; n++) {
                int shift = 0, result = 0, b;
                do {
                    // Subtracting 63 gives a 6-bit chunk. Its low five bits are data, least
                    // significant group first, and bit 0x20 says another chunk follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // An odd result is negative, so 3 becomes ~1 = -2, and 4 becomes 2.
                delta[n] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            HashMap<String, String> point = new HashMap<>();
            // Dividing by 1E5 restores degrees, so a running sum of 3850000 becomes 38.5.
            point.put("lat", Double.toString(lat / 1E5));
            point.put("lng", Double.toString(lng / 1E5));
            path.add(point);
        }
    }
}
