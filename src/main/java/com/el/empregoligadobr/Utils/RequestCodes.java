/*
 * Named integer request codes, thirteen in all with no two equal, so code that compares an
 * incoming code against them can match at most one of them.
 */
package com.el.empregoligadobr.Utils;

public class RequestCodes {
    public static final int JOB_EXPERIENCE = 11;
    public static final int PERSONAL_INFO = 10;
    public static final int INTERESTS = 12;
    public static final int NEW_INTEREST = 15;
    public static final int REQUEST_LOCATION = 13;
    public static final int  REQUEST_IMAGE = 14;
    public static final int  REQUEST_UPDATE_SERVICES = 3;
    public static final int RESCHEDULING = 101;
    public static final int SCHEDULING_DETAIL = 100;
    public static final int TEST_FORM = 2;
    public static final int AUTOCOMPLETE_REQUEST_CODE = 16;
    public static final int UPDATE_COMPANY_CANDIDATE = 200;
    public static final int REMOVE_JOB_FROM_DECK = 22;
}
