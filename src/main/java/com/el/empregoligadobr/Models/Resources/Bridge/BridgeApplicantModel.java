/*
 * Wraps the ids so that the serialized body nests them under an "applicant" object.
 */
package com.el.empregoligadobr.Models.Resources.Bridge;

public class BridgeApplicantModel {

    public BridgeApplicantInfoModel applicant;

    public BridgeApplicantModel(int candidateId, int job_id){
        this.applicant = new BridgeApplicantInfoModel(candidateId, job_id);
    }

}
