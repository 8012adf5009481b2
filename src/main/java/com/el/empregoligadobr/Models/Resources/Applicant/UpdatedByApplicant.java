/*
 * Identity of whoever changed a record: a numeric id and a role type string, filled by Gson from
 * the updated_by object.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdatedByApplicant implements Serializable {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("role_type")
    @Expose
    public String roleType;

}
