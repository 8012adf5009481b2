package com.el.empregoligadobr.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.el.empregoligadobr.Callbacks.CurrentLocationCallback;

/**
 * The device position from the GPS and network providers. It starts listening when created and
 * keeps the newest fix until stopUsingGPS. Without a fix, or without the location permission,
 * latitude and longitude are 0.0, which the job screens treat as "no location".
 */
public class GPSTracker implements LocationListener {

    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private Location location;
    private CurrentLocationCallback pendingCallback;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (!hasPermission(context)) return;
        try {
            for (String provider : PROVIDERS)
                if (locationManager.isProviderEnabled(provider))
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // Permission revoked or provider missing: no updates.
        }
        location = getLastKnownLocation(context);
    }

    /**
     * The last fix the enabled providers hold, without listening for new ones; null without one or
     * without the location permission.
     */
    public static Location getLastKnownLocation(Context context) {
        if (!hasPermission(context)) return null;
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : PROVIDERS) {
                Location last = manager.isProviderEnabled(provider) ? manager.getLastKnownLocation(provider) : null;
                // GPS is asked first, so a network fix only fills in when GPS has none.
                if (last != null) return last;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // Permission revoked or provider missing: no position.
        }
        return null;
    }

    /**
     * True when the GPS or the network provider is on.
     */
    public static boolean isGPSEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Hands the callback the known position at once, or the first fix that arrives later.
     */
    public void getLastLocation(Context context, CurrentLocationCallback callback) {
        if (location != null) {
            callback.locationComplete(location);
        } else {
            pendingCallback = callback;
        }
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
        pendingCallback = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        if (pendingCallback != null) {
            CurrentLocationCallback callback = pendingCallback;
            pendingCallback = null;
            callback.locationComplete(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
