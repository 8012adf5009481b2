/*
 * Nine yes/no benefit flags of a job, read from snake_case keys; an absent key leaves false.
 * ApplicantJob and JobApplicant turn the true flags into a bulleted list in a fixed order, so a
 * new flag needs a matching branch in both to appear in that text.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BenefitsApplicant implements Serializable {

    @SerializedName("dental_plan")
    @Expose
    public boolean dental_plan;

    @SerializedName("food_stamps")
    @Expose
    public boolean food_stamps;

    @SerializedName("grocery")
    @Expose
    public boolean grocery;

    @SerializedName("healthcare_plan")
    @Expose
    public boolean healthcare_plan;

    @SerializedName("life_insurance")
    @Expose
    public boolean life_insurance;

    @SerializedName("meal_ticket")
    @Expose
    public boolean meal_ticket;

    @SerializedName("on_site_meal")
    @Expose
    public boolean on_site_meal;

    @SerializedName("others")
    @Expose
    public boolean others;

    @SerializedName("transit_voucher")
    @Expose
    public boolean transit_voucher;


}
