/*
 * Queries the kade backend for place, city and country suggestions matching typed text. Unlike
 * most services here, each method returns the Retrofit Call unsent, so the caller decides whether
 * to enqueue, execute or cancel it.
 */
package com.el.empregoligadobr.API.Services;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.el.empregoligadobr.Models.Resources.Kade.City;
import com.el.empregoligadobr.Models.Resources.Kade.Country;
import com.el.empregoligadobr.Models.Resources.Kade.KadeResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Place, city and country suggestions (backend "kade/"). The calls are returned for the caller to
 * enqueue.
 */
public class KadeService {

    interface Kade {
        /**
         * limit goes as a string query value. A null term, country or limit is left out of the
         * URL.
         */
        @GET("places")
        Call<ArrayList<KadeResults>> getSuggestion(@Query("term") String term, @Query("country") String country,
                                                   @Query("limit") String limit);

        /**
         * The country filter is sent here as country_code, while getSuggestion sends it as
         * country.
         */
        @GET("cities")
        Call<List<City>> getCityByPrefixAndCountry(@Query("prefix") String prefix,
                                                   @Query("country_code") String countryCode);

        @GET("countries")
        Call<List<Country>> getCountryByPrefix(@Query("prefix") String prefix);
    }

    private final Kade api = RetrofitConfiguration.create(RetrofitConfiguration.KADE, Kade.class);

    public Call<ArrayList<KadeResults>> getSuggestion(String term, String country, String limit) {
        return api.getSuggestion(term, country, limit);
    }

    public Call<List<City>> getCityByPrefixAndCountry(String prefix, String countryCode) {
        return api.getCityByPrefixAndCountry(prefix, countryCode);
    }

    public Call<List<Country>> getCountryByPrefix(String prefix) {
        return api.getCountryByPrefix(prefix);
    }
}
