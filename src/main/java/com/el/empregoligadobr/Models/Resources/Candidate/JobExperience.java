/*
 * Gson model carrying a candidate's skill names together with the never_worked and no_courses
 * flags, each flag boxed so it can be null.
 */
package com.el.empregoligadobr.Models.Resources.Candidate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JobExperience implements Serializable {
    private String[] skills;

    @SerializedName("never_worked")
    private Boolean noEmployments;

    @SerializedName("no_courses")
    private Boolean noCourses;

    public Boolean getNoCourses() {
        return noCourses;
    }

    public Boolean getNoEmployments() {
        return noEmployments;
    }

    public String[] getSkills() {
        return skills;
    }

    public void setNoCourses(Boolean noCourses) {
        this.noCourses = noCourses;
    }

    public void setNoEmployments(Boolean noEmployments) {
        this.noEmployments = noEmployments;
    }

    public void setSkills(String[] skills) {
        this.skills = skills;
    }

    /**
     * None of the fields has an initializer, so they are null whether shouldClear is true or
     * false.
     */
    public JobExperience(boolean shouldClear) {
        if (shouldClear) {
            this.noEmployments = null;
            this.noCourses = null;
            this.skills = null;
        }
    }

}
