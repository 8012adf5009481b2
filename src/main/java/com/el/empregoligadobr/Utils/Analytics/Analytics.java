/*
 * Sends the app's analytics events and user identity to Amplitude, Mixpanel, Facebook App Events,
 * Firebase and Adjust. Each public track method builds a JSONObject of properties, converts it
 * once to a Bundle with JSONToBundle, and passes both to sendEventsToTrackingServices. That method
 * sends the JSON to Amplitude and Mixpanel and the Bundle to Facebook and Firebase, each under its
 * own filter. Amplitude and Mixpanel are active only when Environment returns a non-empty key.
 * Mixpanel is created lazily on first use, while Amplitude is set up through startAmplitude. login
 * and signup set the same user ID on every enabled service and then push the candidate's profile
 * fields as user properties.
 */
package com.el.empregoligadobr.Utils.Analytics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Applicant.AddressApplicant;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Candidate.InterestCandidate;
import com.el.empregoligadobr.Utils.Analytics.Converters.CandidateToAmplitude;
import com.el.empregoligadobr.Utils.Analytics.Converters.JSONToBundle;
import com.el.empregoligadobr.Utils.Constants.JobTypeIdentifier;
import com.el.empregoligadobr.Utils.Converters.DateConverter;
import com.el.empregoligadobr.Utils.Environment;
import com.el.empregoligadobr.Utils.Preferences;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {

	/**
	 * Never null after construction, because a null argument falls back to the application
	 * context; every SDK setup in this class uses it.
	 */
	Context context;
	/**
	 * Stays null until startMixpanel runs with a non-empty key, so read it through
	 * getMixpanelInstance rather than directly.
	 */
	private MixpanelAPI mixpanelInstance;
	private FirebaseAnalytics firebaseAnalytics;
	AppEventsLogger appEventsLogger;

	/**
	 * The Facebook logger and Firebase are created here. Mixpanel is created later in
	 * startMixpanel, and Amplitude in startAmplitude.
	 */
	public Analytics(Context context) {

		if (context == null) {
			this.context = ELApplication.getContext();
		} else {
			this.context = context;
		}

		appEventsLogger = AppEventsLogger.newLogger(this.context);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this.context);

	}

	/**
	 * Copies candidate profile fields into Firebase user properties. candidate, its
	 * candidateResource and the interests list must be non-null. City is sent only when it is
	 * non-empty, while the other scalar fields are passed as they are.
	 */
	private void firebaseIdentify(Candidate candidate) {
		if (firebaseAnalytics == null) return;
		CandidateResource data = candidate.candidateResource;
		AddressApplicant address = data.addressApplicant;
		ArrayList<InterestCandidate> interests = data.interests;

		firebaseAnalytics.setUserProperty("user_id", data.user_id);
		firebaseAnalytics.setUserProperty("education", data.education);
		firebaseAnalytics.setUserProperty("email", data.email);
		firebaseAnalytics.setUserProperty("facebook_id", data.facebook_id);
		firebaseAnalytics.setUserProperty("gender", data.gender);
		firebaseAnalytics.setUserProperty("origin", data.origin);
		firebaseAnalytics.setUserProperty("phone", data.phone);

		if (address != null) {
			String city = address.city;
			if (city != null && !city.isEmpty()) firebaseAnalytics.setUserProperty("city", address.city);
		}

		String category, experience, position;
		for (InterestCandidate x : interests) {
			// The key suffix is "0" followed by the sequence, so sequence 2 gives
			// profile_category_02, profile_experience_02 and profile_position_02.
			String number = "0" + x.sequence;
			category = "profile_category_" + number;
			experience = "profile_experience_" + number;
			position = "profile_position_" + number;
			// Experience is stored as text with a unit, so 6 becomes "6 months".
			String newExperience = String.valueOf(x.experience) + " months";
			firebaseAnalytics.setUserProperty(category, String.valueOf(x.category));
			firebaseAnalytics.setUserProperty(experience, newExperience);
			firebaseAnalytics.setUserProperty(position, String.valueOf(x.position));
		}
	}

	private void identifyAmplitudeUser(String userID) {
		if (!isAmplitudeEnabled()) return;
		Amplitude.getInstance().setUserId(userID);
	}

	private void identifyFirebaseUser(String userID) {
		if (firebaseAnalytics != null) firebaseAnalytics.setUserId(userID);
	}

	private void identifyMixpanelUser(String userID) {
		if (!isMixpanelEnabled()) return;
		getMixpanelInstance().identify(userID);
	}

	/**
	 * Returns true only for JOB_APPLY_SUCCESS when job_type equals "bridge" ignoring case, so
	 * "Bridge" also matches. A JSON read error makes it return false.
	 */
	private boolean isBridgeJobWithApplyEvent(String eventName, JSONObject properties) {
		try {
			return eventName.equals(EventName.JOB_APPLY_SUCCESS) && properties.has("job_type") && properties.getString("job_type").toLowerCase().equals("bridge");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	private boolean isNotFBSpecificEvents(String eventName) {
		// Event names in this list skip the generic Facebook log. "SubmitApplication" has the same
		// value as EventName.SUBMIT_APPLICATION.
		return !Arrays.asList("SubmitApplication", EventName.LOGIN_SUCCESS, EventName.SCHEDULE, EventName.COMPLETE_REGISTRATION, EventName.SCHEDULE_JOB_SUCCESS).contains(eventName);
	}

	private void sendAmplitudeEvent(String eventName, JSONObject properties) {
		if (!isAmplitudeEnabled()) return;

		if (properties != null) {
			Amplitude.getInstance().logEvent(eventName, properties);
		} else {
			Amplitude.getInstance().logEvent(eventName);
		}
	}

	/**
	 * eventProperties must be non-null because has() is called on it. Example: JOB_APPLY_SUCCESS
	 * with job_type "bridge" skips Amplitude and Mixpanel, but still reaches Facebook, which also
	 * logs a completed-registration event, and Firebase.
	 */
	private void sendEventsToTrackingServices(String eventName, JSONObject eventProperties, Bundle map) {

		// An event reaches Amplitude and Mixpanel only if it has no "step" property, is not a
		// bridge apply success, and Events.isAllowed accepts its name.
		if (!eventProperties.has("step") && !isBridgeJobWithApplyEvent(eventName, eventProperties) && Events.isAllowed(eventName)) {
			sendAmplitudeEvent(eventName, eventProperties);
			sendMixpanelEvent(eventName, eventProperties);
		}

		if(isNotFBSpecificEvents(eventName)){
			sendFacebookEvent(eventName, map);
		}
		// Firebase receives every event routed here, with no filter.
		sendFirebaseEvent(eventName, map);
	}

	private void sendFacebookEvent(String eventName, Bundle map) {
		// The raw event name is always logged first. The switch then adds a standard Facebook
		// event for a few names: apply or schedule success logs COMPLETED_REGISTRATION, and
		// JOB_DESCRIPTION logs SEARCHED.
		appEventsLogger.logEvent(eventName, map);
		switch (eventName){
			case EventName.JOB_APPLY_SUCCESS:
			case EventName.SCHEDULE_JOB_SUCCESS:
				appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, map);
				break;
			case EventName.JOB_DESCRIPTION:
				appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, map);
				break;
		}
	}

	private void sendFirebaseEvent(String eventName, Bundle map) {
		// Only spaces are rewritten. "Job Apply Success" becomes "Job_Apply_Success", and
		// "Part-Time Open Dialog" becomes "Part-Time_Open_Dialog".
		firebaseAnalytics.logEvent(eventName.replace(" ", "_"), map);
	}

	private void sendMixpanelEvent(String eventName, JSONObject properties) {
		if (!isMixpanelEnabled()) return;

		if (properties != null) {
			getMixpanelInstance().track(eventName, properties);
		} else {
			getMixpanelInstance().track(eventName);
		}
	}

	/**
	 * Creates the instance on first call. It returns null when the Mixpanel key is empty, because
	 * startMixpanel then returns without assigning it.
	 */
	public MixpanelAPI getMixpanelInstance() {
		if (mixpanelInstance != null) {
			return mixpanelInstance;
		}
		startMixpanel();

		return mixpanelInstance;
	}

	/**
	 * Sends the same ID to all three services. Amplitude and Mixpanel are skipped when their key
	 * is empty, and Firebase is skipped when its instance is null.
	 */
	public void identify(String userID) {
		identifyAmplitudeUser(userID);
		identifyMixpanelUser(userID);
		identifyFirebaseUser(userID);
	}

	public boolean isAmplitudeEnabled() {
		// An empty key disables every Amplitude call in this class.
		return !(Environment.getAmplitudeKey().isEmpty());
	}

	public boolean isMixpanelEnabled() {
		return !(Environment.getMixpanelKey().isEmpty());
	}

	public void login(Candidate candidate) {

		JSONObject properties = new JSONObject();

		try {
			properties.put("last_login_success_date", DateConverter.getActualDate());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The user ID is set before the Amplitude identify below, so the profile properties attach
		// to this user.
		identify(candidate.candidateResource.user_id);

		if (isAmplitudeEnabled()) {
			// set overwrites the user property on every login.
			Identify identify = CandidateToAmplitude.convertCandidateToIdentify(candidate, context).set("last_login_success_date", DateConverter.getActualDate().toString());
			Amplitude.getInstance().identify(identify);
		}
		firebaseIdentify(candidate);

	}

	public void sendAdjustEvent(String adjustEventTrackId) {
		AdjustEvent adjustEvent;

		// Only three event names map to an Adjust tracker token. Any other name leaves adjustEvent
		// null.
		switch (adjustEventTrackId) {
			case EventName.JOB_APPLY_SUCCESS:
				adjustEvent = new AdjustEvent("re7i35");
				break;
			case EventName.APP_LAUNCH:
				adjustEvent = new AdjustEvent("w4iimp");
				break;
			case EventName.SCHEDULE_JOB_SUCCESS:
				adjustEvent = new AdjustEvent("puybyd");
				break;
			default:
				adjustEvent = null;
				break;
		}

		Adjust.trackEvent(adjustEvent);
	}

	public void signup(Candidate candidate) {

		identify(candidate.candidateResource.user_id);

		if (isAmplitudeEnabled()) {
			// setOnce keeps the first origin and registration_date recorded for the user, so a
			// repeated signup does not change them.
			Identify identify = CandidateToAmplitude.convertCandidateToIdentify(candidate, context)
					.setOnce("origin", "android")
					.setOnce("registration_date", DateConverter.getActualDate().toString());
			Amplitude.getInstance().identify(identify);
		}
		firebaseIdentify(candidate);

	}

	public void startAmplitude(Application application) {
		if (!isAmplitudeEnabled()) return;
		// The Application is needed so Amplitude can follow foreground and background transitions
		// for session tracking.
		Amplitude.getInstance().initialize(context, Environment.getAmplitudeKey()).enableForegroundTracking(application);
	}

	public void startMixpanel() {
		if (!isMixpanelEnabled()) return;
		mixpanelInstance = MixpanelAPI.getInstance(context, Environment.getMixpanelKey(), false);
	}

	public void trackBug(String bug, Bundle params) {
		// Goes to Firebase only, and bypasses the step, bridge and allow-list filters.
		sendFirebaseEvent(bug, params);
	}

	public void trackEvent(String event) {

		JSONObject eventProperties = new JSONObject();

		try {
			boolean isLoggedIn = Preferences.isCandidateLoggedIn();
			// The only property is the login flag, so the Bundle carries just this one entry.
			eventProperties.put("login", isLoggedIn);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendEventsToTrackingServices(event, eventProperties, JSONToBundle.jsonStringToBundle(eventProperties));
	}

	public void trackEventUserWithJobId(String event, int jobId, String userId) {

		JSONObject eventProperties = new JSONObject();

		try {
			eventProperties.put("job_id", jobId);
			eventProperties.put("user_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendEventsToTrackingServices(event, eventProperties, JSONToBundle.jsonStringToBundle(eventProperties));
	}


	public void trackEventWithInvite(String event, boolean isInvite, String userId, int jobId) {

		JSONObject eventProperties = new JSONObject();

		try {
			eventProperties.put("job_id", jobId);
			eventProperties.put("invite", isInvite);
			eventProperties.put("user_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendEventsToTrackingServices(event, eventProperties, JSONToBundle.jsonStringToBundle(eventProperties));
	}

    public void trackEventWithJobProperties(String event, String jobType, Job job) {

        // A null job sends nothing. job.company must be non-null.
        if (job == null) return;

        JSONObject eventProperties = new JSONObject();

        try {
            eventProperties.put("job_id", job.id);
            eventProperties.put("company_name", job.company.name);
            eventProperties.put("description", job.company.description);
            eventProperties.put("title", job.title);

            final String scheduleType = job.getScheduleType();
            // job_type is added only when a schedule type exists. It is the value that
            // isBridgeJobWithApplyEvent checks.
            if (scheduleType != null) eventProperties.put("job_type", scheduleType);
            final String salary = job.salary;
            // Salary is omitted when it is null or the string "0".
            if (salary != null && !salary.equals("0")) eventProperties.put("salary", job.salary);

            Boolean isLoggedIn = Preferences.isCandidateLoggedIn();
            eventProperties.put("login", isLoggedIn);

            // jobType is used as the property key, not as its value. The value comes from
            // JobTypeIdentifier.getJobType(job), and a null jobType skips this entry.
            if (jobType != null)
                eventProperties.put(jobType, JobTypeIdentifier.getJobType(job));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEventsToTrackingServices(event, eventProperties, JSONToBundle.jsonStringToBundle(eventProperties));
    }

	public void trackEventWithJobPropertiesUserID(String event, Job job, String userID) {

		if (job == null) return;

		JSONObject eventProperties = new JSONObject();

		try {
			eventProperties.put("user_id", userID);
			eventProperties.put("job_id", job.id);
			eventProperties.put("job_title", job.title);
			// Virtual interviews have no address
			eventProperties.put("job_address", job.address != null ? job.address.full_address : null);
			eventProperties.put("company_id", job.company.id);
			eventProperties.put("company_name", job.company.name);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendEventsToTrackingServices(event, eventProperties, JSONToBundle.jsonStringToBundle(eventProperties));

	}

	public void trackEventWithPropertyAndValue(String event, String property, String value) {

		JSONObject eventProperties = new JSONObject();

		try {
			eventProperties.put(property, value);
			boolean isLoggedIn = Preferences.isCandidateLoggedIn();
			eventProperties.put("login", isLoggedIn);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendEventsToTrackingServices(event, eventProperties, JSONToBundle.jsonStringToBundle(eventProperties));
	}

	public void trackEventWithUserID(String event, String userId) {

		JSONObject eventProperties = new JSONObject();

		try {
			eventProperties.put("user_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendEventsToTrackingServices(event, eventProperties, JSONToBundle.jsonStringToBundle(eventProperties));
	}

	/**
	 * job and job.company must be non-null, because there is no null check here. The event name is
	 * always SCHEDULE_LEAVE_SURVEY, and the caller supplies only the reason.
	 */
	public void trackLeaveSchedulingEvents(String reason, Job job) {

		JSONObject eventProperties = new JSONObject();

		try {
			eventProperties.put("job_id", job.id);
			eventProperties.put("job_title", job.title);
			eventProperties.put("company_name", job.company.name);
			eventProperties.put("reason", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendEventsToTrackingServices(EventName.SCHEDULE_LEAVE_SURVEY, eventProperties, JSONToBundle.jsonStringToBundle(eventProperties));
	}
}
