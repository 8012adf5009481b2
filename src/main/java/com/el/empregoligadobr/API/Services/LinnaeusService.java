/*
 * Loads the full list of positions with their categories from the "linnaeus/" backend. The call
 * carries no token and takes no arguments.
 */
package com.el.empregoligadobr.API.Services;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.el.empregoligadobr.Models.Resources.Linnaeus.PositionCollection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;

/**
 * The positions and their categories (backend "linnaeus/").
 */
public class LinnaeusService {

    interface Linnaeus {
        @GET("positions")
        Call<PositionCollection> getPositions();
    }

    private final Linnaeus api = RetrofitConfiguration.create(RetrofitConfiguration.LINNAEUS, Linnaeus.class);

    /**
     * Enqueued at once; the callback runs on the main looper.
     */
    public void getPositions(Callback<PositionCollection> callback) {
        api.getPositions().enqueue(callback);
    }
}
