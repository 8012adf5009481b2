package com.el.empregoligadobr.API.Services;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The DISC test result of the signed-in candidate (backend "jonsnow/").
 */
public class JonSnowService {

    interface JonSnow {
        @GET("result")
        Call<JsonObject> result(@Header("Authorization") String authorization);
    }

    private final JonSnow api = RetrofitConfiguration.create(RetrofitConfiguration.JON_SNOW, JonSnow.class);

    /**
     * {"disc":{"D":..,"I":..,"S":..,"C":..}} plus one {"title","description"} per letter.
     */
    public void result(Callback<JsonObject> callback) {
        api.result(RetrofitConfiguration.sessionBearer()).enqueue(callback);
    }
}
