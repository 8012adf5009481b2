/*
 * Map data for one Job: a LatLng for placing it and the pin image drawn for it. Coordinates come
 * from the job's address and fall back to geocoding its zip code, or to a fixed central São Paulo
 * zip code. Pin images are chosen from ImageBank by part-time, order and schedule type, and use
 * the job's position.
 */
package com.el.empregoligadobr.Models.Resources.Britney;

import android.location.Address;
import android.location.Geocoder;

import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Utils.ImageBank;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class JobMap implements Serializable {

    private Job job;
    /**
     * Zip code geocoded when the job has no usable zip code of its own.
     */
    private final String SP_CENTER = "01001-001";

    public JobMap(Job job){
        this.job = job;
    }

    public LatLng getLatLng() {
        if(this.job.address != null && this.job.address.coordinates != null) {
            double latitude = this.job.address.coordinates.latitude;
            double longitude = this.job.address.coordinates.longitude;

            // Equal latitude and longitude, as with the 0.0/0.0 defaults, count as missing
            // coordinates, so any such pair falls through to geocoding.
            if (latitude != longitude) {
                return new LatLng(latitude, longitude);
            } else {
                // Coordinates missing: geocode the zip code instead
                String jobZipCode = getJobZipCode(this.job);
                // Geocoding uses the application context and asks for at most one match.
                Geocoder geocoder = new Geocoder(ELApplication.getContext());
                try{
                    List<Address> addresses = geocoder.getFromLocationName(jobZipCode, 1);
                    // A null or empty result leaves the method to return (0,0).
                    if(!(addresses == null || addresses.isEmpty())) {
                        Address location = addresses.get(0);
                        return new LatLng(location.getLatitude(), location.getLongitude());
                    }
                }catch (IOException ex){
                    ex.printStackTrace();
                }
            }
        }
        // Reached when the address or its coordinates are absent, or when geocoding throws or
        // finds nothing. In the first case no geocoding is tried.
        return new LatLng(0,0);
    }

    public int getPinImage() {
        // With order null the scheduling pin is used. Otherwise part-time takes priority, then
        // scheduling order or custom schedule type gives the scheduling pin, and anything else
        // gets the PME pin.
        return (this.job.order != null) ? this.job.isPartTime() ? ImageBank.getPartTimePinImage(getPosition()) : (this.job.isScheduling() || this.job.isCustom()) ? ImageBank.getSchedulingPinImage(getPosition()) : ImageBank.getPMEPinImage(getPosition()) : ImageBank.getSchedulingPinImage(getPosition());
    }

    /**
     * Ignores order: a part-time pin for part-time jobs, the PME pin for every other job.
     */
    public int getApplicationPinImage() {
        return this.job.isPartTime() ? ImageBank.getPartTimePinImage(getPosition()) : ImageBank.getPMEPinImage(getPosition());
    }

    /**
     * A missing position becomes 0 before being passed to ImageBank.
     */
    private int getPosition(){
        return this.job.position != null ? this.job.position : 0;
    }

    /**
     * Uses the address zip code only when it is non-null and non-empty; otherwise SP_CENTER.
     */
    private String getJobZipCode(Job job) {
        return (job.address != null && job.address.zip_code != null && !job.address.zip_code.isEmpty()) ? job.address.zip_code : SP_CENTER;
    }
}
