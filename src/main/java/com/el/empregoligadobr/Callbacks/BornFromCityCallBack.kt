/*
 * Declares the callbacks that report a city list result, a failure, or a request to clear fields.
 */
package com.el.empregoligadobr.Callbacks

import com.el.empregoligadobr.Models.Resources.Kade.City

interface BornFromCityCallBack {
    fun successCallback(cities: List<City>)
    fun clearFields()
    fun failedCallback()
}
