/*
 * Response wrapper for a candidate's interview scheduling. Gson fills resource with the scheduling
 * record, its interview and its job, while errors reuses the error type from InterviewsApplicant.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SchedulingApplicant implements Serializable  {

    @SerializedName("resource")
    @Expose
    public Resource resource;

    public InterviewsApplicant.Errors errors;

    public static class Resource implements Serializable {

        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("user_id")
        @Expose
        public int userId;
        @SerializedName("interview_id")
        @Expose
        public int interviewId;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("state")
        @Expose
        public String state;
        /**
         * Kept as a String rather than a boolean like hired, so its value is whatever text the
         * server sends.
         */
        @SerializedName("show_up")
        @Expose
        public String show_up;
        @SerializedName("hired")
        @Expose
        public boolean hired;
        @SerializedName("comments")
        @Expose
        public String comments;

        @SerializedName("interview")
        @Expose
        public InterviewApplyApplicant interview;

        @SerializedName("job")
        @Expose
        public JobApplicant job;

    }
}
