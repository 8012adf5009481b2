/*
 * Interview entry with a date string, its id and the id of its interview place. Both ids default
 * to 0 when absent.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterviewApplicant implements Serializable {
    @SerializedName("date")
    @Expose
    public String date;

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("interview_place_id")
    @Expose
    public int interviewPlaceId;


}
