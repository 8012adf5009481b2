/*
 * Interview invitation attached to a job: id, job id, link, date string and interview place.
 * Private fields are reached through plain getters and setters.
 */
package com.el.empregoligadobr.Models.Resources.Britney;

import com.el.empregoligadobr.Models.Resources.Applicant.InterviewPlaceApplicant;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterviewInvite implements Serializable {

    private int id;
    /**
     * Only this field is renamed, to job_id. interview_place keeps its field name as its JSON key.
     */
    @SerializedName("job_id")
    private int jobId;
    private String link, date;
    private InterviewPlaceApplicant interview_place;

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public InterviewPlaceApplicant getInterview_place() {
        return interview_place;
    }

    public int getJobId() {
        return jobId;
    }

    public String getLink() {
        return link;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterview_place(InterviewPlaceApplicant interview_place) {
        this.interview_place = interview_place;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
