package com.el.empregoligadobr.Tasks;

import android.graphics.Color;
import android.os.AsyncTask;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.el.empregoligadobr.Utils.JSONParser;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a route in the Google Directions JSON format from the URL passed to execute and hands
 * the listener its line, on the main thread. A failed download or an answer without routes hands
 * it null.
 */
public class DownloadTask extends AsyncTask<String, Void, PolylineOptions> {

    private static final float ROUTE_WIDTH = 8;

    private final GooglePlacesTaskListener listener;

    public DownloadTask(GooglePlacesTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected PolylineOptions doInBackground(String... urls) {
        Request request = new Request.Builder().url(urls[0]).build();
        try (Response response = RetrofitConfiguration.getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            return toPolyline(JSONParser.parseGoogleDirections(new JSONObject(body.string())));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * One line through the points of every route, in order.
     */
    private PolylineOptions toPolyline(List<List<HashMap<String, String>>> routes) {
        PolylineOptions polyline = new PolylineOptions().width(ROUTE_WIDTH).color(Color.BLUE).geodesic(true);
        for (List<HashMap<String, String>> path : routes) {
            for (HashMap<String, String> point : path) {
                polyline.add(new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng"))));
            }
        }
        return polyline.getPoints().isEmpty() ? null : polyline;
    }

    @Override
    protected void onPostExecute(PolylineOptions polyline) {
        listener.addMapPolyline(polyline);
    }
}
