/*
 * Stores coordinates as strings and turns them into a Maps LatLng.
 */
package com.el.empregoligadobr.Models.Resources.Candidate;

import com.google.android.gms.maps.model.LatLng;

public class GeolocationCandidate {
    public String latitude;
    public String longitude;

    public LatLng getLatLng() {
        // Null or non-numeric strings throw.
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }
}
