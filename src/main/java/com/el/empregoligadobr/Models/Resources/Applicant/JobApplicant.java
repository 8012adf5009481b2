/*
 * Job posting with the short JSON keys (address, age, benefits, salary, interviews) and boxed
 * number fields, plus display helpers. getBenefits turns the benefit flags into fixed Portuguese
 * bullet lines. getSalary formats the salary by kind, with null guards on kind and additional, and
 * getDescriptionWithoutCompanyName masks the company name. benefits, salary, description and
 * companyName must be set before calling the matching helper.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobApplicant implements Serializable {

    @SerializedName("address")
    @Expose
    public AddressApplicant address;

    @SerializedName("age")
    @Expose
    public AgeApplicant age;

    @SerializedName("alternative_name")
    @Expose
    public String alternativeName;

    @SerializedName("available_at")
    @Expose
    public String availableAt;

    @SerializedName("benefits")
    @Expose
    public BenefitsApplicant benefits;

    /**
     * Because this is a boxed Integer, it is null when the key is missing, and unboxing it into an
     * int then throws NullPointerException.
     */
    @SerializedName("candidates")
    @Expose
    public Integer candidates;

    @SerializedName("candidates_requested")
    @Expose
    public Integer candidatesRequested;

    @SerializedName("category")
    @Expose
    public Integer category;

    @SerializedName("close_at")
    @Expose
    public String closeAt;

    @SerializedName("company_id")
    @Expose
    public Integer companyId;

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
    public CreatedByApplicant createdBy;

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
    public Integer experience;

    @SerializedName("gender")
    @Expose
    public String gender;

    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("interview_place")
    @Expose
    public InterviewPlaceApplicant interviewPlace;

    /**
     * Without annotations, this field is filled from a jobOrigin key by default Gson and skipped
     * when Gson requires Expose.
     */
    public Integer jobOrigin;

    @SerializedName("origin")
    @Expose
    public String origin;

    @SerializedName("period")
    @Expose
    public PeriodApplicant period;

    @SerializedName("position")
    @Expose
    public Integer position;

    @SerializedName("salary")
    @Expose
    public SalaryApplicant salary;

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
    public List<WorkingTimeApplicant> workingTimes = null;

    @SerializedName("state_changes")
    @Expose
    public List<StateChangeApplicant> stateChanges = null;

    @SerializedName("interviews")
    @Expose
    public ArrayList<InterviewApplicant> interviews = null;

    /**
     * Adds one line per true flag in a fixed order. Every line ends with a newline except Outros,
     * which always comes last. With transit_voucher and grocery true, the result is + Vale
     * transporte; and + Cesta básica;, each followed by a newline. No flags give an empty string,
     * and a null benefits throws NullPointerException.
     */
    public String getBenefits(){
        String benefits = "";
        if (this.benefits.transit_voucher){
            benefits += "+ Vale transporte;" + "\n";
        }
        if (this.benefits.meal_ticket){
            benefits += "+ Vale refeição;" + "\n";
        }
        if (this.benefits.food_stamps){
            benefits += "+ Vale alimentação;" + "\n";
        }
        if (this.benefits.grocery){
            benefits += "+ Cesta básica;" + "\n";
        }
        if (this.benefits.on_site_meal){
            benefits += "+ Refeição no local;" + "\n";
        }
        if (this.benefits.life_insurance){
            benefits += "+ Seguro de vida;" + "\n";
        }
        if (this.benefits.healthcare_plan){
            benefits += "+ Plano de saúde;" + "\n";
        }
        if (this.benefits.dental_plan){
            benefits += "+ Plano odontológico;" + "\n";
        }
        if (this.benefits.others){
            benefits += "+ Outros;";
        }
        return benefits;
    }

    /**
     * Replaces each case-sensitive occurrence of companyName with Confidencial; both operands must
     * be non-null, or String.replace throws.
     */
    public String getDescriptionWithoutCompanyName(){
        return description.replace(companyName, "Confidencial");
    }

    /**
     * Returns an empty string when kind is null or matches none of base, range or negotiable,
     * compared ignoring case. salary itself must be non-null.
     */
    public String getSalary(){
        String salaryText = "";

        if(this.salary.kind!=null){

            // Dots become commas before the suffix is added. additional set to NO, in any case,
            // adds only ;, any other value adds + additional text and ;, and a null additional
            // adds no suffix. Example: 1500.5 with NO gives R$ 1500,5;.
            if(this.salary.kind.equalsIgnoreCase("base")){
                salaryText = "R$ " + String.valueOf(this.salary.value);
                salaryText = salaryText.replace(".",",");
                String dots = ";";

                if(this.salary.additional !=null)
                {
                    if(!this.salary.additional.equalsIgnoreCase("NO")){
                        salaryText +=" + " + this.salary.getAdditional()+dots;
                    }
                    else{
                        salaryText +=dots;
                    }
                }
            }

            if(this.salary.kind.equalsIgnoreCase("range")){
                // The fallback is written first so it stays if building the range throws
                // NullPointerException. Otherwise, bounds printing as 1000.5 and 2000 give De
                // 1000,5 a 2000;.
                salaryText = "A combinar;";

                try{
                    String range = "De " + String.valueOf(this.salary.minimum) + " a ";

                    range += String.valueOf(this.salary.maximum) + ";";
                    range = range.replace(".",",");
                    salaryText = range;
                } catch (NullPointerException e){}
            }

            if(this.salary.kind.equalsIgnoreCase("negotiable")){
                salaryText = "A combinar;";
            }
        }
        return salaryText;
    }
}
