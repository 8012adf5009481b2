/*
 * Fetches place suggestions for a search term through KadeService and passes them to a
 * KadeCallBack. Each autocomplete call enqueues its own asynchronous request. Results therefore
 * reach the callback whenever that request finishes, not in call order.
 */
package com.el.empregoligadobr.Adapters;

import com.el.empregoligadobr.API.Services.KadeService;
import com.el.empregoligadobr.Callbacks.KadeCallBack;
import com.el.empregoligadobr.Models.Resources.Kade.KadeResults;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KadePlacesAutocomplete {

    private final KadeService kadeService = new KadeService();
    private KadeCallBack callBack;

    public KadePlacesAutocomplete(KadeCallBack callBack) {
        this.callBack = callBack;
    }

    public void autocomplete(String term, String country, String limit) {
        kadeService.getSuggestion(term, country, limit).enqueue(new Callback<ArrayList<KadeResults>>() {

            @Override
            public void onFailure(Call<ArrayList<KadeResults>> call, Throwable t) {
                // A failed request is only printed to standard output, and the callback is not
                // called.
                System.out.println("Kade erro: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<ArrayList<KadeResults>> call, Response<ArrayList<KadeResults>> response) {
                // A non-2xx response is dropped without calling the callback. The caller therefore
                // hears nothing on either kind of error, and it gets the body exactly as Retrofit
                // parsed it.
                if (response.isSuccessful()) {
                    ArrayList<KadeResults> suggestions = response.body();
                    callBack.done(suggestions);
                }
            }
        });
    }
}
