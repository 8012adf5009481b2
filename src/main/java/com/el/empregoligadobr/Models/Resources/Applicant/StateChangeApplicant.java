/*
 * One recorded change of a job's state, deserialized by Gson. It holds the old and new state
 * strings, timestamps kept as raw text and who made the change.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StateChangeApplicant implements Serializable {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("job_id")
    @Expose
    public int jobId;
    @SerializedName("old_state")
    @Expose
    public String oldState;
    @SerializedName("new_state")
    @Expose
    public String newState;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    /**
     * The JSON key is updated_by, and it holds a nested object with the changer's id and role.
     */
    @SerializedName("updated_by")
    @Expose
    public UpdatedByApplicant updatedByApplicant;

}
