/*
 * Fetches two fixed JSON documents, tips and legal texts, from the base URL under "firebase/" with
 * no Authorization header. Each getter enqueues its GET, and Gson parses the reply into the model
 * type.
 */
package com.el.empregoligadobr.API.Services;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.el.empregoligadobr.Models.LegalContent;
import com.el.empregoligadobr.Models.TipsContent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;

/**
 * The stored JSON documents: tips and legal texts (backend "firebase/").
 */
public class FirebaseStorageService {

    interface FirebaseStorage {
        @GET("tips_content.json")
        Call<TipsContent> getTipsContent();

        @GET("legal_content.json")
        Call<LegalContent> getLegalContent();
    }

    /**
     * One interface per service object. The file names are fixed paths relative to the prefix.
     */
    private final FirebaseStorage api =
            RetrofitConfiguration.create(RetrofitConfiguration.FIREBASE_STORAGE, FirebaseStorage.class);

    public void getTipsContent(Callback<TipsContent> callback) {
        api.getTipsContent().enqueue(callback);
    }

    public void getLegalContent(Callback<LegalContent> callback) {
        api.getLegalContent().enqueue(callback);
    }
}
