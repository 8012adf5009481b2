/*
 * Latitude and longitude of an address. Both default to 0.0 when absent.
 */
package com.el.empregoligadobr.Models.Resources.Britney;

import java.io.Serializable;

public class CoordinatesBritney implements Serializable {

    public double latitude;
    public double longitude;
}
