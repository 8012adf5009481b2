package com.el.empregoligadobr.Tasks;

import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Receives the route DownloadTask drew from a directions answer.
 */
public interface GooglePlacesTaskListener {
    void addMapPolyline(PolylineOptions mapPolyline);
}
