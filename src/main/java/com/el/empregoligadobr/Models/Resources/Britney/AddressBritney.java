/*
 * Job address as received, with an optional coordinates object and a helper that shortens the full
 * address.
 */
package com.el.empregoligadobr.Models.Resources.Britney;

import java.io.Serializable;

public class AddressBritney implements Serializable {

    public int id;
    public String full_address;
    public String city;
    public String zip_code;
    public CoordinatesBritney coordinates;

    public String getShortAddress() {
        String address = "";
        if(full_address != null) {
            // Keeps only the text before the first " - ", so "Rua A, 10 - Centro - City" becomes
            // "Rua A, 10". A null full_address gives "".
            address = full_address.split(" - ")[0];
        }
        return address;
    }
}
