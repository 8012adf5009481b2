/*
 * Holds the creator reference under a job's created_by key: a company id, an id and a role type.
 * Absent ids stay 0 because the fields are primitive int.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreatedByApplicant implements Serializable {

    @SerializedName("company_id")
    @Expose
    public int companyId;

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("role_type")
    @Expose
    public String roleType;

}
