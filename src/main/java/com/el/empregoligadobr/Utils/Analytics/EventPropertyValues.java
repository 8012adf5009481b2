/*
 * Display values for event properties such as login type, screen of origin and the reason for
 * leaving scheduling. Sending them changes no routing in Analytics.
 */
package com.el.empregoligadobr.Utils.Analytics;

public class EventPropertyValues {

	public static final String FACEBOOK = "Facebook";
	public static final String PHONE = "Phone";
	public static final String PROFILE = "Profile";
	public static final String PRIVACY = "Privacy";
	public static final String TIPS = "Tips";
	public static final String TERMS_AND_CONDITIONS = "Terms and conditions";
	public static final String PERSONAL_INFO_FORM = "Personal info form";
	public static final String SCHEDULE = "Schedule";
	public static final String APPLICATIONS_HISTORY = "Applications history";
	public static final String TAXONOMY = "Taxonomy";
	public static final String PME = "PME";
	/**
	 * Lowercased, this equals the job_type that isBridgeJobWithApplyEvent checks. Routing,
	 * however, reads job_type from job.getScheduleType(), not from this constant.
	 */
	public static final String BRIDGE = "Bridge";
	public static final String JOBS_CARDS_LIST = "Job's cards list";
	public static final String SCHEDULING = "Scheduling";
	public static final String JOB_DETAIL = "Job detail";
	public static final String CHECK_PROFILE = "Check profile";

	public static final String LEAVE_SCHEDULING_OTHER = "Outros - ";
	public static final String LEAVE_SCHEDULING_DATE_NOT_INTERESTED = "A vaga não me interessa";
	public static final String LEAVE_SCHEDULING_BAD_PLACE = "Não gostei da localização da entrevista";
	public static final String LEAVE_SCHEDULING_BAD_TIME = "Não gostei do horário da entrevista";
}
