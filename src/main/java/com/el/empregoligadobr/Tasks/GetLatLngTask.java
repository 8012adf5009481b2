package com.el.empregoligadobr.Tasks;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Geocodes a zip code off the main thread. The result is the position of the first match, or
 * null when the geocoder finds none or fails.
 */
public class GetLatLngTask extends AsyncTask<GetLatLngTask.Params, Integer, LatLng> {

    /**
     * The zip code and the geocoder to look it up with.
     */
    public static class Params {
        final String zipCode;
        final Geocoder coder;

        public Params(String zipCode, Geocoder coder) {
            this.zipCode = zipCode;
            this.coder = coder;
        }
    }

    @Override
    protected LatLng doInBackground(Params... params) {
        Params param = params[0];
        if (param.zipCode == null || param.zipCode.trim().isEmpty()) {
            return null;
        }
        try {
            List<Address> addresses = param.coder.getFromLocationName(param.zipCode, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
