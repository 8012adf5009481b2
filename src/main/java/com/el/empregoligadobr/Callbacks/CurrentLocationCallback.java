/*
 * Declares a callback that receives a Location when the location is complete.
 */
package com.el.empregoligadobr.Callbacks;

import android.location.Location;

public interface CurrentLocationCallback {
    void locationComplete(Location location);
}
