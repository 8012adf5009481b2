/*
 * Interview record linked to a job id and an interview place id. Dates and timestamps stay raw
 * strings, and the four int ids read 0 when missing. The field names keep the snake_case spelling
 * of the JSON keys.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterviewApplyApplicant implements Serializable {

    @SerializedName("created_at")
    @Expose
    public String created_at;

    @SerializedName("date")
    @Expose
    public String date;

    @SerializedName("deleted_at")
    @Expose
    public String deleted_at;

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("internal_id")
    @Expose
    public int internal_id;

    @SerializedName("interview_place_id")
    @Expose
    public int interview_place_id;

    @SerializedName("job_id")
    @Expose
    public int job_id;

    @SerializedName("updated_at")
    @Expose
    public String updated_at;

}
