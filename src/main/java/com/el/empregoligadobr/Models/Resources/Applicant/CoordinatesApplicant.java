/*
 * Holds the latitude and longitude of a candidate's address as public doubles that Gson reads and
 * writes under keys of the same names.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Latitude and longitude of a candidate's address.
 */
public class CoordinatesApplicant implements Serializable {

    @SerializedName("latitude")
    @Expose
    public double latitude;

    @SerializedName("longitude")
    @Expose
    public double longitude;

    /**
     * Leaves both values at 0.0 until Gson or a caller fills them.
     */
    public CoordinatesApplicant() {
    }

    public CoordinatesApplicant(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
