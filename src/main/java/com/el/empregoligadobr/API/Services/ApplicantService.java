package com.el.empregoligadobr.API.Services;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.el.empregoligadobr.Models.BritneyScheduledInterview;
import com.el.empregoligadobr.Models.ExternalApplication;
import com.el.empregoligadobr.Models.Resources.Applicant.SchedulingApplicant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Applications and interview schedulings (backend "applicant/"), authorised with the token given
 * to the constructor.
 */
public class ApplicantService {

    interface Applicant {
        @POST("jobs/{id}/external_applications")
        Call<Void> applyExternalJob(@Header("Authorization") String authorization, @Path("id") Integer jobId,
                                    @Body ExternalApplication application);

        @POST("jobs/{id}/applications")
        Call<SchedulingApplicant> applyPMEJob(@Header("Authorization") String authorization, @Path("id") Integer jobId);

        @POST("interviews/{id}/schedulings")
        Call<SchedulingApplicant> scheduleInterview(@Header("Authorization") String authorization,
                                                    @Path("id") int interviewId);

        @PUT("schedulings/{id}")
        Call<Void> rescheduling(@Header("Authorization") String authorization, @Path("id") Integer schedulingId,
                                @Body BritneyScheduledInterview interview);

        @DELETE("schedulings/{id}")
        Call<Void> cancelScheduling(@Header("Authorization") String authorization, @Path("id") Integer schedulingId);
    }

    private final Applicant api = RetrofitConfiguration.create(RetrofitConfiguration.APPLICANT, Applicant.class);
    private final String authorization;

    public ApplicantService(String token) {
        this.authorization = RetrofitConfiguration.bearer(token);
    }

    /**
     * Records an application to a partner's job, with the contact data sent to the partner.
     */
    public void applyExternalJob(Integer jobId, ExternalApplication application, Callback<Void> callback) {
        api.applyExternalJob(authorization, jobId, application).enqueue(callback);
    }

    /**
     * 422 with the reasons under "errors" when the candidate may not apply.
     */
    public void applyPMEJob(Integer jobId, Callback<SchedulingApplicant> callback) {
        api.applyPMEJob(authorization, jobId).enqueue(callback);
    }

    /**
     * Books the interview; 422 when it is full or the candidate may not book it.
     */
    public void scheduleInterview(int interviewId, Callback<SchedulingApplicant> callback) {
        api.scheduleInterview(authorization, interviewId).enqueue(callback);
    }

    /**
     * Moves the scheduling to interview.interview_id; 422 as in scheduleInterview.
     */
    public void rescheduling(Integer schedulingId, BritneyScheduledInterview interview, Callback<Void> callback) {
        api.rescheduling(authorization, schedulingId, interview).enqueue(callback);
    }

    public void cancelScheduling(Integer schedulingId, Callback<Void> callback) {
        api.cancelScheduling(authorization, schedulingId).enqueue(callback);
    }
}
