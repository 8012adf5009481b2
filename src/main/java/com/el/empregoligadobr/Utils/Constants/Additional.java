/*
 * Each value is its field name in lowercase, except NO, which stays uppercase.
 */
package com.el.empregoligadobr.Utils.Constants;

public class Additional {
    public static final String PRIZES = "prizes";
    public static final String BY_COMMISSION = "by_commission";
    public static final String VARIABLE = "variable";
    public static final String NO = "NO";
}
