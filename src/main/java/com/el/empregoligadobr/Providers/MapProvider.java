package com.el.empregoligadobr.Providers;

import android.net.Uri;

import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.Resources.Britney.CoordinatesBritney;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.SpecialCompanies;

/**
 * Addresses of static map images (Google Static Maps) centred on a place, with a marker on it.
 */
public class MapProvider {

    private static final int ZOOM = 15;
    private static final String SIZE = "600x300";

    /**
     * Null when there is no address.
     */
    public static String getMapUrlWithAddress(String fullAddress) {
        if (fullAddress == null || fullAddress.trim().isEmpty()) {
            return null;
        }
        return getMapUrl(fullAddress.trim());
    }

    /**
     * The job's coordinates, or its address when it has none. Companies that hide their address
     * get the interview address instead, as in Job.getCompanyAddress.
     */
    public static String getMapByJob(Job job) {
        if (job.company != null && job.company.id != null && SpecialCompanies.hideAddress(job.company.id)) {
            return getMapUrlWithAddress(job.interview_address);
        }
        if (job.address == null) {
            return null;
        }
        CoordinatesBritney coordinates = job.address.coordinates;
        // Equal values, such as the (0,0) of unset coordinates, count as missing (as in JobMap).
        if (coordinates != null && coordinates.latitude != coordinates.longitude) {
            return getMapUrl(coordinates.latitude + "," + coordinates.longitude);
        }
        return getMapUrlWithAddress(job.address.full_address);
    }

    private static String getMapUrl(String location) {
        return Uri.parse(ELApplication.getContext().getString(R.string.static_maps_url)).buildUpon()
                .appendQueryParameter("center", location)
                .appendQueryParameter("zoom", String.valueOf(ZOOM))
                .appendQueryParameter("size", SIZE)
                .appendQueryParameter("scale", "2")
                .appendQueryParameter("markers", "color:red|" + location)
                .appendQueryParameter("key", ELApplication.getContext().getString(R.string.google_api_key))
                .build().toString();
    }
}
