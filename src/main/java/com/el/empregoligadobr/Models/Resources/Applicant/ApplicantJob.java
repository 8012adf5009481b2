/*
 * Job posting read from the _embedded list of a Jobs response, with helpers that turn benefits,
 * description and salary into display text. getBenefitsApplicant walks the nine benefit flags in a
 * fixed order and takes each label from a string array resource by index. getSalaryApplicant picks
 * a format from the salary kind, and getDescriptionWithoutCompanyName masks the company name. None
 * of the helpers checks for null, so benefitsApplicant, salaryApplicant, description and
 * companyName must be filled first.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplicantJob implements Serializable {

    /**
     * The key is addressApplicant, not address as in JobApplicant; the same pattern holds for
     * ageApplicant, benefitsApplicant, periodApplicant, salaryApplicant and interviewApplicants.
     */
    @SerializedName("addressApplicant")
    @Expose
    public AddressApplicant addressApplicant;

    @SerializedName("ageApplicant")
    @Expose
    public AgeApplicant ageApplicant;

    @SerializedName("alternative_name")
    @Expose
    public String alternativeName;

    @SerializedName("available_at")
    @Expose
    public String availableAt;

    @SerializedName("benefitsApplicant")
    @Expose
    public BenefitsApplicant benefitsApplicant;

    @SerializedName("candidates")
    @Expose
    public int candidates;

    @SerializedName("candidates_requested")
    @Expose
    public int candidatesRequested;

    @SerializedName("category")
    @Expose
    public int category;

    @SerializedName("close_at")
    @Expose
    public String closeAt;

    @SerializedName("company_id")
    @Expose
    public int companyId;

    @SerializedName("company_name")
    @Expose
    public String companyName;

    @SerializedName("contract")
    @Expose
    public String contract;

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("created_by")
    @Expose
    public CreatedByApplicant createdByApplicant;

    @SerializedName("deleted_at")
    @Expose
    public String deletedAt;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("drivers_license")
    @Expose
    public List<String> driversLicense = null;

    @SerializedName("education")
    @Expose
    public String education;

    @SerializedName("experience")
    @Expose
    public int experience;

    @SerializedName("gender")
    @Expose
    public String gender;

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("interview_place")
    @Expose
    public InterviewPlaceApplicant interviewPlaceApplicant;

    @SerializedName("origin")
    @Expose
    public String origin;

    @SerializedName("periodApplicant")
    @Expose
    public PeriodApplicant periodApplicant;

    @SerializedName("position")
    @Expose
    public int position;

    @SerializedName("salaryApplicant")
    @Expose
    public SalaryApplicant salaryApplicant;

    @SerializedName("schedule_type")
    @Expose
    public String scheduleType;

    @SerializedName("short_description")
    @Expose
    public String shortDescription;

    @SerializedName("state")
    @Expose
    public String state;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    @SerializedName("working_times")
    @Expose
    public List<WorkingTimeApplicant> workingTimeApplicants = null;

    @SerializedName("state_changes")
    @Expose
    public List<StateChangeApplicant> stateChangeApplicants = null;

    @SerializedName("interviewApplicants")
    @Expose
    public ArrayList<InterviewApplicant> interviewApplicants = null;



    /**
     * Formats the label at this index of benefits_array as '+ label;' followed by a newline. The
     * array order must match indices 0 to 8; an index past the end throws
     * ArrayIndexOutOfBoundsException. The array is reloaded on every call.
     */
    private String getBenefitText(int position){
        String[] benefits_array = ELApplication.getContext().getResources().getStringArray(R.array.benefits_array);
        return "+ " + benefits_array[position] + ";" + "\n";
    }

    /**
     * Appends one line per true flag, in the fixed order of indices 0 to 8. With only
     * transit_voucher and dental_plan true, the result is the array entries at 0 and 7. With no
     * flag set, the result is an empty string.
     */
    public String getBenefitsApplicant(){
        String benefits = "";
        if (benefitsApplicant.transit_voucher){
            benefits += getBenefitText(0);
        }
        if (benefitsApplicant.meal_ticket){
            benefits += getBenefitText(1);
        }
        if (benefitsApplicant.food_stamps){
            benefits += getBenefitText(2);
        }
        if (benefitsApplicant.grocery){
            benefits += getBenefitText(3);
        }
        if (benefitsApplicant.on_site_meal){
            benefits += getBenefitText(4);
        }
        if (benefitsApplicant.life_insurance){
            benefits += getBenefitText(5);
        }
        if (benefitsApplicant.healthcare_plan){
            benefits += getBenefitText(6);
        }
        if (benefitsApplicant.dental_plan){
            benefits += getBenefitText(7);
        }
        if (benefitsApplicant.others){
            benefits += getBenefitText(8);
        }
        return benefits;
    }

    /**
     * Replaces each case-sensitive occurrence of companyName with Confidencial, so Padaria
     * contrata with companyName Padaria gives Confidencial contrata; a null operand throws
     * NullPointerException.
     */
    public String getDescriptionWithoutCompanyName (){
        String realName = companyName;
        return description.replace(realName, "Confidencial");
    }

    /**
     * Compares kind ignoring case; the three kinds exclude each other, and any other kind yields
     * an empty string. kind must be non-null.
     */
    public String getSalaryApplicant(){
        String dots;
        String salary = "";

        // Dots become commas before any additional text is appended, so dots inside the additional
        // text survive. A value printing as 1500.5 with additional NO gives R$ 1500,5;. additional
        // must be non-null.
        if (salaryApplicant.kind.equalsIgnoreCase("base")){
            salary = "R$ " + String.valueOf(salaryApplicant.value);
            salary = salary.replace(".", ",");
            dots = ";";
            if (!salaryApplicant.additional.equalsIgnoreCase("NO")){
                salary += " + " + salaryApplicant.getAdditional() + dots;
            } else {
                salary += dots;
            }
        }

        // If the bounds print as 1000.5 and 2000, the text is De 1000,5 a 2000;.
        if (salaryApplicant.kind.equalsIgnoreCase("range")){
            String range = "De " + String.valueOf(salaryApplicant.minimum) + " a ";
            range += String.valueOf(salaryApplicant.maximum) + ";";
            range = range.replace(".", ",");
            salary = range;
        }

        if (salaryApplicant.kind.equalsIgnoreCase("negotiable")){
            salary = "A combinar;";
        }
        return salary;
    }
}
