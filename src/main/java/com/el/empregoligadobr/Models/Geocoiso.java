package com.el.empregoligadobr.Models;

import com.el.empregoligadobr.Models.Resources.Errors;
import com.el.empregoligadobr.Models.Resources.Geocoiso.GeolocationResource;

/**
 * Pairs a GeolocationResource with an Errors object, both created eagerly so neither field starts
 * null.
 */
public class Geocoiso {
    public GeolocationResource resource = new GeolocationResource();
    public Errors errors = new Errors();
}
