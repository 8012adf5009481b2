/*
 * Age bounds for a job, held as two primitive ints; a key missing from the JSON leaves that value
 * at 0 after a Gson parse.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgeApplicant implements Serializable {

    @SerializedName("maximum")
    @Expose
    public int maximum;

    @SerializedName("minimum")
    @Expose
    public int minimum;
}
