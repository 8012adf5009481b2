/*
 * Keys for event property JSON. STEP and JOB_TYPE have the same values as the literals Analytics
 * checks when routing events.
 */
package com.el.empregoligadobr.Utils.Analytics;

public class EventProperty {

	public static final String EMAIL_AND_PHONE = "email_and_phone";
	public static final String LOGIN_TYPE = "login_type";
	public static final String AREA = "area";
	public static final String REGISTRATION_DATE = "registration_date";
	/**
	 * Any event with this key skips Amplitude and Mixpanel.
	 */
	public static final String STEP = "step";
	public static final String JOB_TYPE = "job_type";
	public static final String FROM = "from";
	public static final String HISTORY_INFO = "history_info";
	public static final String CATEGORY_TIPS = "category_tips";
	public static final String ACTION = "action";

}
