/*
 * Candidate and job ids; Gson writes the field names candidate_id and job_id as they stand.
 */
package com.el.empregoligadobr.Models.Resources.Bridge;

import java.io.Serializable;

public class BridgeApplicantInfoModel implements Serializable {

    public int candidate_id;
    public int job_id;

    public BridgeApplicantInfoModel(int candidate_id, int job_id){
        this.candidate_id = candidate_id;
        this.job_id = job_id;
    }
}
