/*
 * Job period: start and finish days as raw strings, a kind and a ratio string, plus its own id and
 * the job id. Both ids default to 0 when their keys are absent.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeriodApplicant implements Serializable {
    @SerializedName("finish_day")
    @Expose
    public String finishDay;

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("job_id")
    @Expose
    public int jobId;

    @SerializedName("kind")
    @Expose
    public String kind;

    @SerializedName("ratio")
    @Expose
    public String ratio;

    @SerializedName("start_day")
    @Expose
    public String startDay;

}
