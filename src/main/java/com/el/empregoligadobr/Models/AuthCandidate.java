/*
 * Holds a token and refresh string with a candidate resource and errors, the last two starting as
 * empty objects rather than null.
 */
package com.el.empregoligadobr.Models;

import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Errors;

public class AuthCandidate {
    public String token;
    public String refresh;
    public CandidateResource resource = new CandidateResource();
    public Errors errors = new Errors();
}
