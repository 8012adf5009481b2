/*
 * Pairs an education level with a boxed required flag, so an absent required key leaves null
 * rather than false.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EducationsApplicant implements Serializable {
    @SerializedName("level")
    @Expose
    public String level;

    @SerializedName("required")
    @Expose
    public Boolean required;

}
