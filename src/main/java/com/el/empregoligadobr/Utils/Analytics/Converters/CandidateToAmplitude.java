/*
 * Builds an Amplitude Identify of user properties from a candidate profile. The single static
 * method reads fields of candidate.candidateResource and sets each property only when its source
 * field is non-null. It then adds two device flags, Play Services status and GPS state, which are
 * set on every call. Nothing is sent from here; the returned Identify only holds the queued set
 * operations.
 */
package com.el.empregoligadobr.Utils.Analytics.Converters;

import android.content.Context;

import com.amplitude.api.Identify;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Utils.GPSTracker;
import com.el.empregoligadobr.Utils.PlayServicesValidator;
import com.el.empregoligadobr.Utils.ZipCodeService;

import org.json.JSONArray;

public class CandidateToAmplitude {
    /**
     * Requires candidate and its candidateResource to be non-null, because both are dereferenced
     * without checks. The context is used only for the GPS check at the end.
     */
    public static Identify convertCandidateToIdentify(Candidate candidate, Context context) {
        Identify identify = new Identify();

        if (candidate.candidateResource.phone != null) {
            identify.set("phone", candidate.candidateResource.phone);
        }
        if (candidate.candidateResource.birthdate != null) {
            // Age comes from getAge on the resource rather than from the raw birthdate. The null
            // test on birthdate is the only guard before that call.
            identify.set("age", candidate.candidateResource.getAge());
        }
        if (candidate.candidateResource.gender != null) {
            identify.set("gender", candidate.candidateResource.gender);
        }
        if (candidate.candidateResource.education != null) {
            identify.set("education", candidate.candidateResource.getEducationName());
        }
        if (candidate.candidateResource.name != null) {
            identify.set("name", candidate.candidateResource.name);
        }
        if (candidate.candidateResource.email != null) {
            identify.set("email", candidate.candidateResource.email);
        }
        if (candidate.candidateResource.addressApplicant != null) {
            if (candidate.candidateResource.addressApplicant.zipCode != null) {
                identify.set("cep", candidate.candidateResource.addressApplicant.zipCode);
                // The zip code is sent twice: raw as cep, and mapped through
                // ZipCodeService.getJobZone as candidateZone.
                identify.set("candidateZone", ZipCodeService.getJobZone(candidate.candidateResource.addressApplicant.zipCode));
            }
        }
        if (candidate.candidateResource.facebook_id != null) {
            identify.set("facebookId", candidate.candidateResource.facebook_id);
        }
        if (candidate.candidateResource.interests != null) {
            // Interests become numbered properties starting at 1. With two interests the keys are
            // profileCategory1, profilePosition1 and profileExperience1, then the same names with
            // suffix 2. Experience is sent as text via String.valueOf.
            for (int i = 0; i < candidate.candidateResource.interests.size(); i++) {
                identify.set("profileCategory" + (i + 1), candidate.candidateResource.interests.get(i).getCategoryName());
                identify.set("profilePosition" + (i + 1), candidate.candidateResource.interests.get(i).getPositionName());
                identify.set("profileExperience" + (i + 1), String.valueOf(candidate.candidateResource.interests.get(i).experience));
            }
        }
        // addressApplicant is checked again because this block stands apart from the zip code
        // block. Coordinates are set only when the coordinates object exists.
        if (candidate.candidateResource.addressApplicant != null) {
            if (candidate.candidateResource.addressApplicant.coordinatesApplicant != null) {
                identify.set("candidateLatitude", candidate.candidateResource.addressApplicant.coordinatesApplicant.latitude);
                identify.set("candidateLongitude", candidate.candidateResource.addressApplicant.coordinatesApplicant.longitude);
            }
        }

        // Set unconditionally, unlike the profile fields above.
        identify.set("isPlayServicesEnabled", PlayServicesValidator.getPlayServicesStatus());

        if (candidate.candidateResource.id != null) {
            identify.set("candidate_id", candidate.candidateResource.id.toString());
        }
        if(candidate.candidateResource.user_id != null){
            identify.set("user_id", candidate.candidateResource.user_id);
        }
        if(candidate.candidateResource.type != null){
            identify.set("candidateType", candidate.candidateResource.type);
        }
        if (candidate.candidateResource.companies_ids != null) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(candidate.candidateResource.companies_ids);
            identify.set("candidateCompaniesIds", jsonArray);
        }
        if (candidate.candidateResource.origin != null) {
            identify.set("candidateOrigin", candidate.candidateResource.origin);
        }

        // GPS state is stored as the string "true" or "false", while the Play Services status is
        // passed as returned.
        identify.set("isGPSEnabled", String.valueOf(GPSTracker.isGPSEnabled(context)));

        return identify;
    }
}
