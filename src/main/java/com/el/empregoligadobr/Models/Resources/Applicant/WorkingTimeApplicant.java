/*
 * One working-hours slot of a job, deserialized by Gson, with start and finish hours kept as
 * unparsed strings.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkingTimeApplicant implements Serializable {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("job_id")
    @Expose
    public int jobId;
    @SerializedName("start_hour")
    @Expose
    public String startHour;
    @SerializedName("finish_hour")
    @Expose
    public String finishHour;

}
