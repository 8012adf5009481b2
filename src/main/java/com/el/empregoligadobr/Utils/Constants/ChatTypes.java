/*
 * String codes for chat types. The values are run-together lowercase words that often differ from
 * the field names, so use the constants rather than retyped text.
 */
package com.el.empregoligadobr.Utils.Constants;

public class ChatTypes {
    public static final String ALREADY_HAVE_JOB = "already";
    public static final String FIND_JOB = "findjob";
    public static final String COMPLETE_RESUME = "completeresume";
    public static final String SMS_RECOVERED = "smsrecovered";
    public static final String EMAIL_RECOVERED = "emailrecovered";
    public static final String COMPLETE_RESUME_TO_APPLY = "completeresumetoapply";
}
