/*
 * Reports Play services availability for the application context, either as a text label or as a
 * boolean.
 */
package com.el.empregoligadobr.Utils;

import com.el.empregoligadobr.ELApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServicesValidator {

    /**
     * Shared by both methods and overwritten by each call, so it holds the raw result code of the
     * most recent check.
     */
    static int availability;

    public static String getPlayServicesStatus() {
        availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ELApplication.getContext());
        if(availability == ConnectionResult.SUCCESS)
            return"available";
        if(availability == ConnectionResult.SERVICE_MISSING)
            return"missing";
        if(availability == ConnectionResult.SERVICE_DISABLED)
            return"disabled";
        if(availability == ConnectionResult.SERVICE_INVALID)
            return"invalid";
        if(availability == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED)
            return"out of date";

        // Any result code not matched above maps to "-".
        return "-";
    }

    public static boolean isPlayServicesInstalled() {
        availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ELApplication.getContext());
        return availability == ConnectionResult.SUCCESS;
    }
}
