/*
 * Turns a directions JSON response into lists of point maps. parseGoogleDirections walks routes,
 * then legs, then steps. It hands each step's polyline points string to decodePoly and stores
 * every decoded LatLng as a HashMap holding "lat" and "lng" strings. decodePoly reads the
 * encoded-polyline format, where each coordinate is a delta from the previous point, so lat and
 * lng add up across the whole string.
 */
package com.el.empregoligadobr.Utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    /**
     * Each value is read in 5-bit chunks: a char minus 63 gives one chunk, and a chunk of 32 or
     * more means another chunk follows. The low bit of the assembled result is the sign, so a
     * result of 4 gives +2 and a result of 3 gives ~1, which is -2.
     */
    private static List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList();
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;
        while (index < len) {
            int index2;
            int shift = 0;
            int result = 0;
            while (true) {
                index2 = index + 1;
                int b = encoded.charAt(index) - 63;
                result |= (b & 31) << shift;
                shift += 5;
                if (b < 32) {
                    break;
                }
                index = index2;
            }
            lat += (result & 1) != 0 ? (~(result >> 1)) : result >> 1;
            shift = 0;
            result = 0;
            do {
                index = index2 + 1;
                int b = encoded.charAt(index2) - 63;
                result |= (b & 31) << shift;
                shift += 5;
                if (b < 32) {
                    break;
                }
                index2 = index;
            } while (true);
            // XOR with the long mask flips the low 32 bits, and the compound assignment narrows
            // the result back to int, so this gives the same value as the ~ used for lat.
            lng += (result & 1) != 0 ? (result >> 1) ^ 4294967295L : result >> 1;
            // Dividing by 100000 turns the sums into degrees; an accumulated lat of 2345678
            // becomes 23.45678. A string cut off in the middle of a value makes charAt throw, and
            // parseGoogleDirections catches that.
            poly.add(new LatLng(((double) lat) / 100000.0d, ((double) lng) / 100000.0d));
        }
        return poly;
    }

    /**
     * Returns whatever was built before the first failure. A JSONException is printed, and any
     * other exception, such as a points value that is not a string, goes to Crashlytics. An object
     * with no "routes" key yields an empty list.
     */
    public static List<List<HashMap<String, String>>> parseGoogleDirections(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList();
        try {
            JSONArray jSteps;
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int r = 0; r < jRoutes.length(); r++) {
                JSONArray jLegs = ((JSONObject) jRoutes.get(r)).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList();
                for (int i = 0; i < jLegs.length(); i++) {
                    jSteps = ((JSONObject) jLegs.get(i)).getJSONArray("steps");
                    for (int j = 0; j < jSteps.length(); j++) {
                        String polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(j)).get("polyline")).get("points");
                        for (LatLng l : decodePoly(polyline)) {
                            HashMap<String, String> hm = new HashMap();
                            hm.put("lat", Double.toString(l.latitude));
                            hm.put("lng", Double.toString(l.longitude));
                            path.add(hm);
                        }
                    }
                    // Adding here, inside the leg loop, puts the same path object into routes once
                    // per leg, and later legs keep appending to it. A route with no legs adds
                    // nothing.
                    routes.add(path);
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return routes;
    }
}
