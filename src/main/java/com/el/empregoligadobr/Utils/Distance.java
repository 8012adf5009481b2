package com.el.empregoligadobr.Utils;

import android.content.Context;
import android.location.Location;

/**
 * Distance from the candidate's stored location (Preferences, São Paulo centre when none) to a
 * point, as the text that R.string.distance formats.
 */
public class Distance {

    /**
     * Kilometres with one decimal in the locale of the context's resources, e.g. "2,4" in pt-BR.
     */
    public static String getDistanceInKm(Context context, double latitude, double longitude) {
        float[] results = new float[1];
        Location.distanceBetween(Preferences.getLatitude(), Preferences.getLongitude(), latitude, longitude, results);
        return String.format(context.getResources().getConfiguration().locale, "%.1f", results[0] / 1000f);
    }
}
