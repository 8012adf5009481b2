/*
 * Job listing as received from the server, with derived views of it. Raw fields describe the
 * company, address, schedule type, period, knowledge tests and interview data. Predicate methods
 * classify the job by those fields, and the interview-date getters format the InterviewInvite
 * stored through setInterview. getMap hands this job to JobMap for map coordinates and pin images.
 */
package com.el.empregoligadobr.Models.Resources.Britney;

import com.el.empregoligadobr.Models.BritneyScheduledInterview;
import com.el.empregoligadobr.Models.Resources.Applicant.EducationsApplicant;
import com.el.empregoligadobr.Models.Resources.Applicant.FeaturesApplicant;
import com.el.empregoligadobr.Models.Resources.Applicant.HardSkillsApplicant;
import com.el.empregoligadobr.Models.Resources.Applicant.InterviewPlaceApplicant;
import com.el.empregoligadobr.Models.Resources.Applicant.PeriodApplicant;
import com.el.empregoligadobr.Utils.Constants.JobOrder;
import com.el.empregoligadobr.Utils.Converters.DateConverter;
import com.el.empregoligadobr.Utils.Converters.ScheduleConverter;
import com.el.empregoligadobr.Utils.SpecialCompanies;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Job implements Serializable {

    /**
     * Boxed Integer fields stay null when their keys are missing, so callers must check them
     * before unboxing.
     */
    public Integer id;
    public String title;
    public String description;
    public String contract;
    public String salary;
    public String created_at;
    public Integer avaliable_positions;
    public String working_hours;
    public AddressBritney address = null;
    /**
     * Lists start empty. Through the default constructor Gson keeps them empty when a key is
     * missing, but an explicit JSON null replaces them with null.
     */
    public List<WorkingTime> working_times = new ArrayList<>();
    public List<EducationsApplicant> educations = new ArrayList<>();
    public List<HardSkillsApplicant> hard_skills = new ArrayList<>();
    public List<KnowledgeTestBritney> knowledge_tests = new ArrayList<>();
    public KnowledgeTestBritney knowledge_test;
    public CompanyBritney company;
    public BritneyScheduledInterview scheduled_interview;

    public String education;
    public String state = null;
    public String apply_link;
    public Integer job_id;

    public List<InterviewBritney> interviews = new ArrayList<>();
    public @SerializedName("period")
    @Expose PeriodApplicant period;
    public Integer category;
    public String interview_address;

    public Boolean applicant;
    public Integer applications_count;

    private @SerializedName("schedule_type")
    String scheduleType;

    public Integer order; // 1 = Agendamento, 2 = PME, 3 = Bridge
    public Integer position;

    /**
     * Not filled from the server by name mapping; callers set these through setInvite and
     * setInterview.
     */
    private Boolean isInvite = false;
    private InterviewInvite interview = null;
    public InterviewPlaceApplicant interview_place = null;
    public FeaturesApplicant features = null;

    /**
     * Returns the first entry of knowledge_tests only for admin jobs that have at least one test,
     * and null otherwise.
     */
    public KnowledgeTestBritney getAdminTest() {
        if(!isAdminWithTest())
            return null;
        else
            return this.knowledge_tests.get(0);
    }

    /**
     * For a company listed by SpecialCompanies.hideAddress, the interview address is used instead
     * of the job address. Otherwise full_address is used, or "" when it is absent. A null company
     * throws, because hasCompanyId reads company.id.
     */
    public String getCompanyAddress() {
        String address = "";
        if(hasCompanyId() && SpecialCompanies.hideAddress(this.company.id))
            address = this.interview_address;
        else if(this.address != null && this.address.full_address != null)
            address = this.address.full_address;

        return address;
    }

    /**
     * Special companies can have their display name replaced by SpecialCompanies.differentName.
     * Without an id, the raw name is returned.
     */
    public String getCompanyName() {
        if(hasCompanyId())
            return SpecialCompanies.differentName(this.company.id, this.company.name);
        else
            return this.company.name;
    }

    private boolean hasCompanyId() {
        return this.company.id != null;
    }

    /**
     * Needs setInterview to have been called first; otherwise getInterview() is null and this
     * throws. The same holds for the other interview-date getters below.
     */
    public int getDaysToInterview(){
        return Integer.parseInt(ScheduleConverter.getScheduleDaysBetween(getInterview().getDate()));
    }

    public InterviewInvite getInterview() {
        return interview;
    }

    public String getInterviewDateBrazilianText(){
        return DateConverter.getDDMMYYWithDate(getInterview().getDate());
    }

    /**
     * Joins the day and the month name with a space. For example, a date on the 5th of a month
     * gives "5" plus a space plus that month's name.
     */
    public String getInterviewDateText(){
        String date = getInterview().getDate();
        return DateConverter.getDayOnly(date) + " " + DateConverter.getMonthName(date);
    }

    public String getInterviewHour(){
        return DateConverter.getHourFormat(getInterview().getDate());
    }

    /**
     * An admin test list takes precedence over the single knowledge_test field.
     */
    public KnowledgeTestBritney getMainTest() {
        if(isAdminWithTest())
            return getAdminTest();
        else
            return this.knowledge_test;
    }

    public JobMap getMap(){
        return new JobMap(this);
    }

    public String getScheduleType() {
        return this.scheduleType;
    }

    public boolean hasApplyLink() {
        return this.apply_link != null && !this.apply_link.isEmpty() && this.apply_link.startsWith("http");
    }

    /**
     * True if either source of a test exists, so getMainTest is non-null whenever this is true.
     */
    public boolean hasTest() {
        return this.knowledge_test != null || isAdminWithTest();
    }

    public boolean isActivated() {
        return this.state != null && this.state.equalsIgnoreCase("activated");
    }

    public boolean isAdmin() {
        return this.features != null && this.features.kind != null && this.features.kind.equalsIgnoreCase("admin");
    }

    public boolean isAdminWithTest() {
        return isAdmin() && this.knowledge_tests != null && this.knowledge_tests.size() > 0;
    }

    public boolean isAuto() {
        return this.scheduleType != null && this.scheduleType.equalsIgnoreCase("auto");
    }

    /**
     * Compares order with the JobOrder constant. The comment on order says bridge jobs have value
     * 3.
     */
    public boolean isBridge() {
        return this.order == JobOrder.BRIDGE;
    }

    public boolean isCustom() {
        return this.scheduleType != null && this.scheduleType.equalsIgnoreCase("custom");
    }

    public Boolean isInvite() {
        return isInvite;
    }

    public boolean isPartTime() {
        return this.contract != null && this.contract.equalsIgnoreCase("part_time");
    }

    /**
     * The period kind is matched case-insensitively. Both this and isPeriodRatio are false when
     * the period or its kind is missing.
     */
    public boolean isPeriodFixed() {
        return this.period != null && this.period.kind != null && this.period.kind.equalsIgnoreCase("fixed");
    }

    public boolean isPeriodRatio() {
        return this.period != null && this.period.kind != null && this.period.kind.equalsIgnoreCase("ratio");
    }

    public boolean isPME() {
        return this.order == JobOrder.PME_OR_CUSTOM;
    }

    public boolean isScheduling() {
        return this.order == JobOrder.SCHEDULE;
    }

    public void setInterview(InterviewInvite interview) {
        this.interview = interview;
    }

    public void setInvite(Boolean invite) {
        isInvite = invite;
    }
}
