/*
 * Sends a bridge-job application for the signed-in candidate. The Retrofit interface is built once
 * per BridgeService under the "bridge/" prefix, and applyToJob enqueues the POST, so its callback
 * runs on the main looper.
 */
package com.el.empregoligadobr.API.Services;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.el.empregoligadobr.Models.Resources.Bridge.BridgeApplicantModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Applications to bridge jobs (backend "bridge/").
 */
public class BridgeService {

    interface Bridge {
        @POST("applicants")
        Call<Void> applyToJob(@Header("Authorization") String authorization, @Body BridgeApplicantModel applicant);
    }

    private final Bridge api = RetrofitConfiguration.create(RetrofitConfiguration.BRIDGE, Bridge.class);

    /**
     * 422 when the candidate already applied to the job.
     */
    public void applyToJob(BridgeApplicantModel applicant, Callback<Void> callback) {
        // The token is read at call time. With none stored, bearer gives null and Retrofit sends
        // no Authorization header.
        api.applyToJob(RetrofitConfiguration.sessionBearer(), applicant).enqueue(callback);
    }
}
