/*
 * String keys, all with distinct values, so no two constants can address the same entry in a
 * shared key-value map such as a Bundle. Most values are the field name in lowercase snake_case.
 * The exceptions marked below differ in wording, spelling or case, so sender and receiver must
 * both use the constant rather than a literal.
 */
package com.el.empregoligadobr.Utils.Constants;

public class IntentParameters {
    public static final String CANDIDATE = "candidate";
    public static final String TYPEFORM_TEST = "typeform_test";
    /**
     * Value differs from the field name and extends the JOB value with a suffix.
     */
    public static final String JOB_WITHOUT_TOKEN = "job_britney_without_token";
    public static final String JOB_ID = "job_id";
    /**
     * Value is "job_britney", not "job", so a literal "job" would not find it.
     */
    public static final String JOB = "job_britney";
    public static final String JOB_TYPE = "job_type";
    public static final String COURSE = "course";
    public static final String EMPLOYMENT = "employment";
    public static final String NEW_EMPLOYMENT = "new_employment";
    public static final String NEW_COURSE = "new_course";
    public static final String INTEREST = "interest";
    public static final String RUN_TEST = "run_test";
    public static final String LOAD_CANDIDATE = "load_candidate";
    public static final String ADDRESS = "address";
    public static final String ADDRESS_APPLICANT = "address_applicant";
    public static final String HISTORY = "history";
    public static final String ERROR_TYPE = "error_type";
    public static final String NEW_INTEREST = "new_interest";
    public static final String EDIT_INTEREST = "edit_interest";
    public static final String CHOOSEN_CATEGORY = "choosen_category";
    public static final String CATEGORY = "category";
    public static final String POSITION = "position";
    public static final String CHOOSEN_POSITION = "choosen_position";
    /**
     * Value spelling differs from the field name, so a literal based on the name would miss the
     * entry.
     */
    public static final String INTEREST_SELECTED = "insterested_selected";
    public static final String TIP_TYPE = "tip_type";
    public static final String TIP = "tip";
    public static final String SCHEDULINGS = "schedulings";
    public static final String APPLICATIONS = "applications";
    public static final String AREA_SELECTED = "area_selected";
    public static final String TEST_SUCCESS = "test_success";
    /**
     * Value is "is_chat", which drops the word in the field name.
     */
    public static final String IS_FROM_CHAT = "is_chat";
    public static final String INVITES = "invites";
    public static final String CHAT_TYPE = "chattype";
    public static final String MESSAGE_DETAIL = "message_detail";
    public static final String SCHEDULING_ID = "scheduling_id";
    public static final String IS_INVITE = "is_invite";
    public static final String RETURN_TO_TINDER = "return_to_tinder";
    public static final String MUST_LOAD = "must_load";
    public static final String SEARCH_PLACE = "search_place";
    /**
     * Only value in camelCase; all the others use lowercase with underscores.
     */
    public static final String IS_SEARCH = "isSearch";
}
