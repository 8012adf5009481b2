/*
 * Holds two strings, kind and mode, read from keys of the same names with no logic; each stays
 * null when the JSON lacks it.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeaturesApplicant implements Serializable {
    @SerializedName("kind")
    @Expose
    public String kind;

    @SerializedName("mode")
    @Expose
    public String mode;
}
