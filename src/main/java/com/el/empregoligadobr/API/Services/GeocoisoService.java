package com.el.empregoligadobr.API.Services;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.el.empregoligadobr.Models.Geocoiso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Coordinates and city of a CEP (backend "geocoiso/").
 */
public class GeocoisoService {

    interface GeocoisoApi {
        @GET("geolocations/{cep}")
        Call<Geocoiso> geolocations(@Path("cep") String cep);
    }

    private final GeocoisoApi api = RetrofitConfiguration.create(RetrofitConfiguration.GEOCOISO, GeocoisoApi.class);

    /**
     * cep has its 8 digits only. An unknown CEP answers without latitude and longitude.
     */
    public void geolocations(String cep, Callback<Geocoiso> callback) {
        api.geolocations(cep).enqueue(callback);
    }
}
