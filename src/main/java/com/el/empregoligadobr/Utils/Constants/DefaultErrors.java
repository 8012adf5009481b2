/*
 * String codes naming error cases such as scheduling, candidate creation or update, repeated
 * applications, unaccepted terms and socket timeouts. Callers should pass these constants rather
 * than retyped literals.
 */
package com.el.empregoligadobr.Utils.Constants;

public class DefaultErrors {
    public static final String SCHEDULING = "scheduling";
    public static final String SCHEDULE_SAME_DATE = "schedule_same_date";
    public static final String CREATE_CANDIDATE = "create_candidate";
    public static final String SOCKET_TIMEOUT = "socket_timout";
    public static final String UPDATE_CANDIDATE = "update_candidate";
    public static final String APPLY_SAME_JOB = "apply_same_job";
    public static final String ACCEPT_TERMS = "accept_terms";
    public static final String APPLY_JOB = "apply_job";
}
