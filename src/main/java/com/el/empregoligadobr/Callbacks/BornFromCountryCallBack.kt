/*
 * Declares the callbacks that report a country list result, a failure, or a request to clear
 * fields.
 */
package com.el.empregoligadobr.Callbacks

import com.el.empregoligadobr.Models.Resources.Kade.Country

interface BornFromCountryCallBack {
    fun successCallback(countries: List<Country>)
    fun clearFields()
    fun failedCallback()
}
