/*
 * Interview-list response: collection._embedded holds SchedulingApplicant.Resource entries, and
 * errors.state holds message strings. Either part stays null when its key is missing, so callers
 * must check both before reading.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InterviewsApplicant {
    
    @SerializedName("collection")
    @Expose
    public Collection collection;

    @SerializedName("errors")
    @Expose
    public Errors errors;

    public class Collection {
        @SerializedName("_embedded")
        @Expose
        public ArrayList<SchedulingApplicant.Resource> _embedded;
    }
    
    public class Errors {
        @SerializedName("state")
        @Expose
        public ArrayList<String> state;
    }
}
