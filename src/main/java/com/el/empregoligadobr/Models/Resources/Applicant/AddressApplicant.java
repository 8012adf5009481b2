/*
 * Address record used by jobs and interview places, filled by Gson from snake_case keys.
 * fullAddress joins the street parts into one display line.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressApplicant implements Serializable {
    @SerializedName("address")
    @Expose
    public String address;

    @SerializedName("city")
    @Expose
    public String city;

    @SerializedName("company_id")
    @Expose
    public Integer companyId;

    @SerializedName("complement")
    @Expose
    public String complement;

    /**
     * The coordinates, geolocation and geolocation_attributes keys all parse into
     * CoordinatesApplicant, so the same shape is read from three keys.
     */
    @SerializedName("coordinates")
    @Expose
    public CoordinatesApplicant coordinatesApplicant;

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("geolocation")
    @Expose
    public CoordinatesApplicant geolocationApplicant;

    @SerializedName("geolocation_attributes")
    @Expose
    public CoordinatesApplicant geolocationAttributes;

    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("number")
    @Expose
    public String number;

    @SerializedName("reference")
    @Expose
    public String reference;

    @SerializedName("state")
    @Expose
    public String state;

    @SerializedName("suburb")
    @Expose
    public String suburb;

    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    @SerializedName("zip_code")
    @Expose
    public String zipCode;

    /**
     * Joins the fields with ', ' after the street and ' - ' elsewhere; complement and reference
     * are left out, and a null field prints as the word null. Example: Rua A, 10, Centro, Recife,
     * PE, 50000-000 gives Rua A, 10 - Centro - Recife - PE - 50000-000.
     */
    public String fullAddress(){
        String fullAddress = address + ", " + number + " - ";
        fullAddress += suburb + " - ";
        fullAddress += city + " - " + state + " - ";
        fullAddress += zipCode;
        return fullAddress;
    }
}
