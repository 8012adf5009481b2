package com.el.empregoligadobr.API.Services;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.el.empregoligadobr.Models.BritneyHistory;
import com.el.empregoligadobr.Models.BritneyJobDetail;
import com.el.empregoligadobr.Models.BritneyJobs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Job search, job detail and the candidate's history (backend "britney/").
 */
public class BritneyService {

    interface Britney {
        @GET("jobs")
        Call<BritneyJobs> getJobs(@Header("Authorization") String authorization,
                                  @Query("latitude") String latitude, @Query("longitude") String longitude,
                                  @Query("category") String categories, @Query("position") String positions,
                                  @Query("page") int page);

        @GET("history")
        Call<BritneyHistory> getApplicationHistory(@Header("Authorization") String authorization);

        @GET("jobs/{type}/{id}")
        Call<BritneyJobDetail> getJobDetail(@Header("Authorization") String authorization,
                                            @Path("type") String type, @Path("id") Integer id);
    }

    private final Britney api = RetrofitConfiguration.create(RetrofitConfiguration.BRITNEY, Britney.class);

    /**
     * Jobs near the point, one page at a time. categories and positions are comma lists of ids
     * (e.g. "3,7,"); null searches every one.
     */
    public void getJobs(String latitude, String longitude, String categories, String positions, int page,
                        Callback<BritneyJobs> callback) {
        api.getJobs(RetrofitConfiguration.sessionBearer(), latitude, longitude, categories, positions, page)
                .enqueue(callback);
    }

    /**
     * Schedulings, applications and invites of the signed-in candidate.
     */
    public void getApplicationHistory(Callback<BritneyHistory> callback) {
        api.getApplicationHistory(RetrofitConfiguration.sessionBearer()).enqueue(callback);
    }

    /**
     * type is "applicant" or "bridge". 404 when the job doesn't exist, 402 and 412 when it can't
     * be shown to this candidate.
     */
    public void getJobDetail(String type, int id, Callback<BritneyJobDetail> callback) {
        api.getJobDetail(RetrofitConfiguration.sessionBearer(), type, id).enqueue(callback);
    }

    /**
     * The same job, asked without the session token.
     */
    public void getJobDetailWithoutToken(String type, Integer id, Callback<BritneyJobDetail> callback) {
        api.getJobDetail(null, type, id).enqueue(callback);
    }
}
