/*
 * Plain holder pairing a zip code string with its geolocation.
 */
package com.el.empregoligadobr.Models.Resources.Candidate;

public class AddressCandidate {
    public String zip_code;
    public GeolocationCandidate geolocation;
}
