/*
 * Logs AppsFlyer in-app events through static methods, using the application context from
 * ELApplication. The job-related events share a parameter map that getParams builds from a Job,
 * and scheduleEvent adds an invite flag to that map. Event names come partly from AppsFlyer's
 * constants and partly from EventName.
 */
package com.el.empregoligadobr.Utils.Analytics;

import android.content.Context;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.Resources.Britney.AddressBritney;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Utils.ELUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AppsFlyerAnalytics {

	/**
	 * Custom parameter keys sent alongside AppsFlyer's own parameter names. CONTENT_BRAND carries
	 * the job title and CONTENT_NAME carries the company name.
	 */
	public static final String IS_INVITE = "is_invite";
	public static final String USER_ID = "user_id";
	public static final String CONTENT_BRAND = "content_brand";
	public static final String CONTENT_NAME = "content_name";
	public static final String JOB_ROLE = "job_role";

	public static void completeRegistrationEvent(String id) {

		HashMap<String, Object> eventValue = new HashMap<>();
		eventValue.put(USER_ID, id);

		AppsFlyerLib.getInstance().logEvent(ELApplication.getContext(), AFInAppEventType.COMPLETE_REGISTRATION, eventValue);
	}

	/**
	 * job.id, job.company and job.position must be usable, since they are read without checks. A
	 * job with no address gets the city "virtual interview". The country is always "Brasil". A new
	 * mutable map is returned, so callers can add keys to it.
	 */
	@NotNull
	private static Map<String, Object> getParams(Job job) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(AFInAppEventParameterName.CONTENT_ID, job.id.toString());
		params.put(CONTENT_BRAND, job.title);
		params.put(CONTENT_NAME, job.company.name);

		AddressBritney address = job.address;
		if (address != null)
			params.put(AFInAppEventParameterName.CITY, address.city);
		else
			params.put(AFInAppEventParameterName.CITY, "virtual interview");

		params.put(AFInAppEventParameterName.COUNTRY, "Brasil");
		params.put(JOB_ROLE, ELUtils.getCategoryNameUsingWSCategoryOrPositionID(job.position));
		return params;
	}

	public static void loginEvent() {
		HashMap<String, Object> eventValue = new HashMap<>();
		eventValue.put(AFInAppEventParameterName.SUCCESS, true);
		AppsFlyerLib.getInstance().logEvent(ELApplication.getContext(), AFInAppEventType.LOGIN, eventValue);
	}

	public static void scheduleEvent(Job job, boolean isInvite) {

		Map<String, Object> params = getParams(job);
		params.put(IS_INVITE, isInvite);
		AppsFlyerLib.getInstance().logEvent(ELApplication.getContext(), EventName.SCHEDULE_APPSFLYER, params);
	}

	public static void setUserID(String userID, Context context) {
		// Sets the AppsFlyer customer ID and logs a session in the same call, using the caller's
		// context rather than the application context.
		AppsFlyerLib.getInstance().setCustomerIdAndLogSession(userID, context);
	}

	public static void submitApplicationEvent(Job job) {

		Map<String, Object> params = getParams(job);
		AppsFlyerLib.getInstance().logEvent(ELApplication.getContext(), EventName.SUBMIT_APPLICATION_APPSFLYER, params);

	}

	public static void viewContentEvent(Job job) {
		Map<String, Object> params = getParams(job);
		AppsFlyerLib.getInstance().logEvent(ELApplication.getContext(), AFInAppEventType.CONTENT_VIEW, params);
	}
}
