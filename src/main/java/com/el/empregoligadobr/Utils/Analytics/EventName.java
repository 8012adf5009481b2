/*
 * Event names shared by Analytics and AppsFlyerAnalytics. Each value is sent as the event name, so
 * editing a string changes the name every service receives. Firebase gets the name with spaces
 * turned into underscores. Analytics routes by several of these values, so renaming them affects
 * which services receive which events.
 */
package com.el.empregoligadobr.Utils.Analytics;

public class EventName {

    public static final String PART_TIME_INFO = "Part-Time Open Dialog";
    public static final String FB_CONNECT_BUTTON = "FB Connect Button";
    public static final String PHONE_CONNECT_BUTTON = "Phone Connect Button";
    public static final String FORGOT_PASSWORD_LINK = "Forgot Password Link";
    public static final String DISPENSADOS_CLICK = "Dispensados click";
    public static final String INTERVIEW_CANCELED = "Interview cancelled";
    public static final String TIMEOUT = "Timeout";
    public static final String CONFIGURATION_SCREEN = "Configuration screen";
    public static final String PROFILE_SCREEN = "Profile screen";
    public static final String SCHEDULING_SCREEN = "Scheduling screen";
    public static final String NOTIFICATION_EDIT = "Notification edit";
    public static final String PROFILE_EDIT = "Profile edit";
    public static final String SIGNIN_CLICK = "Signin Click";
    public static final String COMPLETE_SIGNUP = "Complete Signup";
    /**
     * Listed in isNotFBSpecificEvents, so it skips the generic Facebook log.
     */
    public static final String COMPLETE_REGISTRATION = "CompleteRegistration";
    public static final String SIGNUP_STEP = "Signup Step";
    public static final String ACCOUNT_EXISTS = "Account Exists";
    public static final String KNOW_APP_SEARCH = "Know app search";
    public static final String DISC_PROFILE_CLICK = "Disc profile click";
    public static final String DISC_CARD_LIST = "Disc card list";
    public static final String DISC_CARD_CLICK = "Disc card click";
    public static final String EMPTY_JOBS_LIST = "Empty jobs list";
    public static final String DISC_ANSWERED = "Disc answered";
    /**
     * One of the three names that sendAdjustEvent maps to an Adjust token.
     */
    public static final String APP_LAUNCH = "App Launch";
    public static final String RESCHEDULE_INTERVIEW = "ReSchedule Interview";
    public static final String JOB_START_APPLICATION = "Job Start Application";
    public static final String MAPA_CLICK = "Mapa click";
    public static final String CARDS_CLICK = "Cards click";
    /**
     * On Facebook this also triggers the standard SEARCHED event.
     */
    public static final String JOB_DESCRIPTION = "Job Description";
    public static final String JOB_DESCRIPTION_MAPS = "Job Description Google Maps";
    public static final String SCHEDULE_TEST_SUCCESS = "Schedule Test Success";
    public static final String SCHEDULE_INTERVIEW_DATE_LIST = "Schedule Interview date list";
    public static final String JOB_RESCHEDULE_SUCCESS = "Job ReSchedule Success";
    /**
     * Maps to an Adjust token and triggers COMPLETED_REGISTRATION on Facebook. With job_type
     * "bridge" it also skips Amplitude and Mixpanel.
     */
    public static final String JOB_APPLY_SUCCESS = "Job Apply Success";
    public static final String INVITE_SCHEDULE_SUCCESS = "Invite schedule success";
    public static final String TUTORIAL_STEP = "Tutorial Step";
    public static final String START_SIGNUP = "Start Signup";
    public static final String SHOW_RECOVERY_ACCOUNT_DIALOG = "Show Recovery Account Dialog";
    public static final String RECOVER_ACCOUNT_LOGIN_SUCESS = "Recover account email login success";
    public static final String PASSWORD_RESET_CONTACT_NO_ACCESS = "Password Reset Contact No Access";
    public static final String CHANGING_LIFES_DETAIL = "Mudamos vidas detail";
    public static final String RECOVER_PASSWORD_SMS_LOGIN_SUCESS = "Recover password sms login success";
    public static final String PASSWORD_RESET_METHOD_EMAIL = "Password Reset Method Email";
    public static final String PASSWORD_RESET_METHOD_SMS = "Password Reset Method SMS";
    public static final String PASSWORD_RESET_METHOD_SUPPORT = "Password Reset Method Support";
    public static final String RECOVER_ACCOUNT = "Recover account with email";
    public static final String CLICK_SHARE_JOB = "Click Share Job";
    public static final String LANDING_SCHEDULE_INTERVIEW_JOB_DESCRIPTION = "Landing Schedule Interview Job Description";
    public static final String CENTRAL_TIPS = "Central de dicas";
    public static final String TIPS_AREA = "Dicas por área";
    /**
     * Listed in isNotFBSpecificEvents, so it skips the generic Facebook log.
     */
    public static final String LOGIN_SUCCESS = "Login Success";
    /**
     * Used only for AppsFlyer. It differs in spelling from SUBMIT_APPLICATION, which is listed in
     * isNotFBSpecificEvents.
     */
    public static final String SUBMIT_APPLICATION_APPSFLYER = "submit_application";
    public static final String SUBMIT_APPLICATION = "SubmitApplication";
    /**
     * SCHEDULE is listed in isNotFBSpecificEvents. The lowercase SCHEDULE_APPSFLYER is the name
     * scheduleEvent sends to AppsFlyer.
     */
    public static final String SCHEDULE = "Schedule";
    public static final String SCHEDULE_APPSFLYER = "schedule";
    /**
     * Maps to an Adjust token and is listed in isNotFBSpecificEvents.
     */
    public static final String SCHEDULE_JOB_SUCCESS = "Schedule Job Success";
    public static final String SEARCH = "Search";
    public static final String JOB_REDIRECTION_REGISTER_FAIL = "Job Redirection Register Fail";
    public static final String JOB_REDIRECTION_REGISTER_SUCCESS = "Job Redirection Register Success";
    public static final String JOB_REDIRECTION_START = "Job Redirection Start";
    public static final String JOB_REDIRECTION_ABANDON = "Job Redirection Abandon";
    public static final String JOB_REDIRECTION_CONCLUDE = "Job Redirection Conclude";
    public static final String DELETE_ACCOUNT = "Delete Account";
    public static final String PRESENTATION_VIDEO_UPLOADED = "Presentation Video Uploaded";
    public static final String PRESENTATION_VIDEO_SAVED = "Presentation Video Saved";
    public static final String PRESENTATION_VIDEO_FAILED = "Presentation Video Failed";
    public static final String PRESENTATION_VIDEO_DURATION_FAILED = "Presentation Video Duration Failed";
    public static final String PRESENTATION_VIDEO_UPLOAD_FAILED = "Presentation Video Upload Failed";
    public static final String PRESENTATION_VIDEO_FILE_CHOSEN = "Presentation Video File Chosen";
    public static final String PRESENTATION_VIDEO_NOT_SUPPORTED = "Presentation Video Not Supported";
    public static final String PRESENTATION_VIDEO_PROCESSED = "Presentation Video Processed";
    public static final String PRESENTATION_VIDEO_PROCESS_FAILED = "Presentation Video Process Failed";
    public static final String PRESENTATION_VIDEO_SAVING = "Presentation Video Saving";
    public static final String PRESENTATION_VIDEO_SHOW = "Presentation Video Show";
    public static final String LOGOFF = "Logoff";
    public static final String REVIEW_IN_APP = "Review InApp";
    /**
     * Always used as the event name in trackLeaveSchedulingEvents.
     */
    public static final String SCHEDULE_LEAVE_SURVEY = "Schedule Leave Survey";
    public static final String JOB_REQUEST_DOCUMENT = "Job request document";
    public static final String JOB_REQUEST_DOCUMENT_SUCCESS = "Job request document success";
    public static final String JOB_REQUEST_DOCUMENT_INVALID_CPF = "Job request document invalid cpf";
    public static final String JOB_REQUEST_DOCUMENT_INVALID_NAME = "Job request document invalid name";
    public static final String JOB_REQUEST_DOCUMENT_FAILED = "Job request document failed";

}
