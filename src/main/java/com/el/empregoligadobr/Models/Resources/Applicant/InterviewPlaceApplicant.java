/*
 * Place tied to a job's interviews: an address, a contact string, its id, the owning job id and a
 * kind. The address key parses into AddressApplicant, whose fullAddress can render it.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterviewPlaceApplicant implements Serializable {
    @SerializedName("address")
    @Expose
    public AddressApplicant addressApplicant;

    @SerializedName("contact")
    @Expose
    public String contact;

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("job_id")
    @Expose
    public int jobId;

    @SerializedName("kind")
    @Expose
    public String kind;
    
    

}
