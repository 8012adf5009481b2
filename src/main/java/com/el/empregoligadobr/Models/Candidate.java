/*
 * Holds a candidate resource, which Gson reads from the JSON key "resource", plus errors and
 * several session and status strings. The resource and errors start as empty objects, while every
 * string field starts as null.
 */
package com.el.empregoligadobr.Models;

import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Errors;
import com.google.gson.annotations.SerializedName;

public class Candidate {

    @SerializedName("resource")
    public CandidateResource candidateResource = new CandidateResource();

    public Errors errors = new Errors();

    public String signupDone = null;
    public String gcmRegistrationID = null;
    public String phoneConfirmed = null;
    public String lastApplyDate = null;
    public String timesApplied = null;
    public String token = null;
    public String refresh = null;
}
