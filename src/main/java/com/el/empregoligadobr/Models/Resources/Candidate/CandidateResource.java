/*
 * Gson model of a candidate profile, which can also be passed around as a Serializable. Most
 * fields map straight to JSON keys, and SerializedName renames the photo, license,
 * salary-negotiation, address and never-worked/no-courses fields. The no-argument constructor
 * keeps defaults such as id 0, salary 0, negotiableSalary false and empty lists. The boolean
 * constructor nulls these fields, so under Gson's default settings only fields set afterwards are
 * written out. The display helpers read strings through ELApplication.getContext(), so they need
 * that context to be usable.
 */
package com.el.empregoligadobr.Models.Resources.Candidate;

import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.Resources.Applicant.AddressApplicant;
import com.el.empregoligadobr.Models.Resources.Candidate.channels.Channels;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Converters.DateConverter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CandidateResource implements Serializable {
    /**
     * Starts at 0 on a new instance; the clearing constructor sets it to null instead.
     */
    public Integer id = 0;
    public String user_id = null;

    public String name = null;
    public String phone = null;
    public String status = null;
    @SerializedName("photo_url")
    public String photoUrl = null;
    public String email = null;
    public String education = null;
    /**
     * Boxed so the clearing constructor can null it, which means getSalary can return null.
     */
    private Integer salary = 0;
    private String language = null;
    public String video_url = null;
    public String video_thumb = null;

    public String birthdate = null;
    public String mothers_name = null;
    public String born_from = null;
    public String document = null;

    /**
     * List of strings read from the drivers_license key; null until set or deserialized.
     */
    @SerializedName("drivers_license")
    private ArrayList<String> driversLicense = null;
    public String gender = null;
    @SerializedName("negotiable_salary")
    private Boolean negotiableSalary = false;

    /**
     * interests, employments and courses start as empty lists here, so a default instance can be
     * iterated without null checks; the clearing constructor nulls all three.
     */
    public ArrayList<InterestCandidate> interests = new ArrayList<>();
    public String password = null;
    public String facebook_id = null;
    /**
     * skills has no initializer, so it is null until set or deserialized, even after the
     * no-argument constructor.
     */
    private List<SkillCandidate> skills;
    public List<EmploymentCandidate> employments = new ArrayList<>();
    public List<CourseCandidate> courses = new ArrayList<>();
    /**
     * Maps the JSON address key to the applicant address type; a default instance gets a fresh
     * empty AddressApplicant.
     */
    @SerializedName(value = "address")
    public AddressApplicant addressApplicant = new AddressApplicant();
    public String origin;

    public ArrayList<String> companies_ids = null;
    public String type = null;

    /**
     * Boxed, so it can be null as well as true or false; it is null by default.
     */
    @SerializedName(value = "never_worked")
    public Boolean noEmployments;

    @SerializedName(value = "no_courses")
    public Boolean noCourses;

    @SerializedName(value = "exclude_from_notifications")
    public Boolean excludeFromNotifications;

    private Channels channels;

    public CandidateResource() {
    }

    /**
     * Returns the age that DateConverter computes from birthdate, turned into text with
     * String.valueOf.
     */
    public String getAge() {
        return String.valueOf(DateConverter.getAgeWithDate(birthdate));
    }

    public String getBornFrom() {
        return born_from;
    }

    public Channels getChannels() {
        return channels;
    }

    public ArrayList<String> getDriversLicense() {
        return driversLicense;
    }

    /**
     * Maps the stored education code to a localized label; null, empty or unrecognized codes give
     * an empty string. Example: "secondary_complete" returns the education_secondary_complete
     * resource text.
     */
    public String getEducationName() {
        String result = "";
        if (this.education != null && !this.education.equalsIgnoreCase("")) {
            switch (education) {
                // Both codes share the same any label.
                case "none":
                case "any":
                    result = ELApplication.getContext().getResources().getString(R.string.any);
                    break;
                case "primary_initial":
                    result = ELApplication.getContext().getResources().getString(R.string.education_primary_initial);
                    break;
                case "primary":
                    result = ELApplication.getContext().getResources().getString(R.string.education_primary);
                    break;
                case "secondary_incomplete":
                    result = ELApplication.getContext().getResources().getString(R.string.education_secondary_incomplete);
                    break;
                case "secondary_complete":
                    result = ELApplication.getContext().getResources().getString(R.string.education_secondary_complete);
                    break;
                case "higher_incomplete":
                    result = ELApplication.getContext().getResources().getString(R.string.education_higher_incomplete);
                    break;
                case "higher_complete":
                    result = ELApplication.getContext().getResources().getString(R.string.education_higher_complete);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    public String getLanguage() {
        return language;
    }

    public String getMotherName() {
        return mothers_name;
    }

    public Boolean getNegotiableSalary() {
        return negotiableSalary;
    }

    public Integer getSalary() {
        return salary;
    }

    public List<SkillCandidate> getSkills() {
        return skills;
    }

    public void setChannels(Channels channels) {
        this.channels = channels;
    }

    public void setDriversLicense(ArrayList<String> driversLicense) {
        this.driversLicense = driversLicense;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNegotiableSalary(Boolean negotiableSalary) {
        this.negotiableSalary = negotiableSalary;
    }

    public void setSalary(Integer salary) {
        this.salary = salary;
    }

    public void setSkills(List<SkillCandidate> skills) {
        this.skills = skills;
    }

    // Clears the defaults whatever the flag says
    public CandidateResource(boolean shouldClear) {
        // skills, companies_ids and type are not assigned here; they have no initializer, so they
        // end up null too.
        this.id = null;
        this.user_id = null;
        this.name = null;
        this.phone = null;
        this.status = null;
        this.photoUrl = null;
        this.email = null;
        this.education = null;
        this.salary = null;
        this.language = null;
        this.video_url = null;
        this.video_thumb = null;
        this.birthdate = null;
        this.mothers_name = null;
        this.born_from = null;
        this.document = null;
        this.driversLicense = null;
        this.gender = null;
        this.negotiableSalary = null;
        this.interests = null;
        this.password = null;
        this.facebook_id = null;
        this.employments = null;
        this.origin = null;
        this.courses = null;
        this.addressApplicant = null;
        this.noEmployments = null;
        this.noCourses = null;
        this.excludeFromNotifications = null;
        this.channels = null;
    }

}
