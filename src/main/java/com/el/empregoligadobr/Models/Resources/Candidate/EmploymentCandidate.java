/*
 * Holds one job from the candidate's profile. Gson reads it from JSON, and its setters let a
 * caller fill a new entry field by field.
 */
package com.el.empregoligadobr.Models.Resources.Candidate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A job the candidate held, shown in the profile. The JSON key "company" maps to companyName;
 * dates are year-month-day, and working marks the current job (no end date).
 */
public class EmploymentCandidate implements Serializable {

    /**
     * Boxed, so it stays null when the JSON has no id.
     */
    private Integer id;
    @SerializedName("company")
    private String companyName;
    /**
     * Null when absent; EmployerViewProvider treats null as category 0.
     */
    private Integer category;
    private Integer position;
    /**
     * Primitive, so a missing value reads as false and the job then shows an end date.
     */
    private boolean working;
    /**
     * Kept as text such as "2019-03-15"; EmployerViewProvider turns it into "03/2019".
     */
    @SerializedName("start_date")
    private String startDate;
    /**
     * Only meaningful when working is false; for the current job the period text ignores it.
     */
    @SerializedName("end_date")
    private String endDate;

    public Integer getCategory() {
        return category;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getId() {
        return id;
    }

    public String getStartDate() {
        return startDate;
    }

    public boolean isWorking() {
        return working;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setWorking(boolean working) {
        this.working = working;
    }
}
