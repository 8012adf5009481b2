/*
 * Serializable city record filled by Gson, with country_code mapped to countryCode, and printed in
 * a readable location format.
 */
package com.el.empregoligadobr.Models.Resources.Kade

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class City(val name: String, val country: String, @SerializedName("country_code") val countryCode: String, val subcountry: String): Serializable {

    /**
     * Orders name, subcountry, then country, e.g. name "Porto", subcountry "Porto", country
     * "Portugal" gives "Porto, Porto, Portugal"; countryCode is not shown.
     */
    override fun toString(): String {
        return String.format("%s, %s, %s", this.name, this.subcountry, this.country)
    }

}
