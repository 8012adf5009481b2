/*
 * Turns each text change into a country prefix search and delivers the matches to
 * BornFromCountryCallBack. Empty text clears the fields instead of searching. Each edit cancels
 * the previous request, and responses from older calls are ignored, so only the latest prefix can
 * update the listener.
 */
package com.el.empregoligadobr.Utils

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.el.empregoligadobr.API.Services.KadeService
import com.el.empregoligadobr.Callbacks.BornFromCountryCallBack
import com.el.empregoligadobr.Models.Resources.Kade.Country

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BornFromCountryTextWatcher(val bornFromCountryCallBack: BornFromCountryCallBack): TextWatcher {

    private val kadeService: KadeService = KadeService()
    /**
     * Tracks the newest request; it is null after an edit with empty text.
     */
    private var currentCall: Call<List<Country>>? = null
    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Cancels the pending search before deciding what to do, so clearing the text also stops a
        // stale search.
        currentCall?.cancel()
        currentCall = null
        if (!TextUtils.isEmpty(charSequence)) {
            val call: Call<List<Country>> = kadeService.getCountryByPrefix(charSequence.toString())
            currentCall = call
            call.enqueue(object: Callback<List<Country>> {
                override fun onResponse(call: Call<List<Country>>, response: Response<List<Country>>) {
                    // The identity check drops responses from calls replaced by a later edit;
                    // error statuses and failures deliver nothing.
                    if (response.isSuccessful && call === currentCall) {
                        response.body()?.let { bornFromCountryCallBack.successCallback(it) }
                    }
                }

                override fun onFailure(call: Call<List<Country>>, t: Throwable) {

                }

            })
        } else {
            bornFromCountryCallBack.clearFields()
        }
    }

    override fun afterTextChanged(editable: Editable?) {

    }
}
