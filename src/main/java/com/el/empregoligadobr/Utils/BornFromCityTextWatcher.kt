/*
 * Turns each text change into a city search limited to a chosen country code and delivers the
 * matches to BornFromCityCallBack. setCountryCode must be called first, because while the code is
 * empty each edit clears the fields instead of searching. Only the newest request may report back.
 */
package com.el.empregoligadobr.Utils

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.el.empregoligadobr.API.Services.KadeService
import com.el.empregoligadobr.Callbacks.BornFromCityCallBack
import com.el.empregoligadobr.Models.Resources.Kade.City

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BornFromCityTextWatcher(val bornFromCityCallBack: BornFromCityCallBack): TextWatcher {

    private val kadeService: KadeService = KadeService()
    /**
     * The only call whose results may be delivered; it is replaced on every edit.
     */
    private var currentCall: Call<List<City>>? = null

    private var countryCode = ""

    fun setCountryCode(countryCode: String) {
        this.countryCode = countryCode
    }

    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Cancels the in-flight search, so typing "Po" then "Por" leaves only the "Por" request
        // live.
        currentCall?.cancel()
        currentCall = null
        // Only the country code is checked, so empty text is still sent as the prefix.
        if (!TextUtils.isEmpty(countryCode)) {
            val call: Call<List<City>> = kadeService.getCityByPrefixAndCountry(charSequence.toString(), countryCode)
            currentCall = call
            call.enqueue(object: Callback<List<City>> {
                override fun onResponse(call: Call<List<City>>, response: Response<List<City>>) {
                    // The identity check drops late responses from superseded calls; non-2xx
                    // responses and failures deliver nothing.
                    if (response.isSuccessful && call === currentCall) {
                        response.body()?.let { bornFromCityCallBack.successCallback(it) }
                    }
                }

                override fun onFailure(call: Call<List<City>>, t: Throwable) {

                }

            })
        } else {
            bornFromCityCallBack.clearFields()
        }
    }

    override fun afterTextChanged(editable: Editable?) {

    }
}
