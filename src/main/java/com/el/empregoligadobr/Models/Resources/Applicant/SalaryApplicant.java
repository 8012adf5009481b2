/*
 * Salary details deserialized by Gson, with getAdditional turning the raw additional code into the
 * Portuguese label shown to users.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SalaryApplicant implements Serializable {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("kind")
    @Expose
    public String kind;
    @SerializedName("value")
    @Expose
    public float value;
    @SerializedName("additional")
    @Expose
    public String additional;
    @SerializedName("minimum")
    @Expose
    public float minimum;
    @SerializedName("maximum")
    @Expose
    public float maximum;

    /**
     * Maps the three known codes to their labels and returns an empty string for any other code; a
     * null additional makes the String switch throw NullPointerException.
     */
    public String getAdditional(){
        switch (additional){
            case "prizes":
                return "premiações";
            case "by_commission":
                return "comissão";
            case "variable":
                return "variável";
        }
        return "";
    }
}
