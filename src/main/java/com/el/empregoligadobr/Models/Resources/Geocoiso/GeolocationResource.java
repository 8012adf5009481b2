package com.el.empregoligadobr.Models.Resources.Geocoiso;

/**
 * Where a CEP lies. Latitude and longitude stay null for an unknown CEP.
 */
public class GeolocationResource {
    public Double latitude;
    public Double longitude;
    public String city;
}
