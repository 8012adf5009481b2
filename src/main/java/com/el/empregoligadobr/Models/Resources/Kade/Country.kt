/*
 * Serializable country name and code, printed as "(code) name", e.g. "(PT) Portugal".
 */
package com.el.empregoligadobr.Models.Resources.Kade

import java.io.Serializable

class Country(val name: String, val code: String): Serializable {

    override fun toString(): String {
        return String.format("(%s) %s", this.code, this.name)
    }

}
