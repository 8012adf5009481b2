/*
 * Lowercase string codes grouped under Kind; each value is simply its field name in lowercase.
 */
package com.el.empregoligadobr.Utils.Constants;

public class Kind {
    public static final String BASE = "base";
    public static final String RATIO = "ratio";
    public static final String FIXED = "fixed";
    public static final String RANGE = "range";
    public static final String NEGOTIABLE = "negotiable";
    public static final String ADMIN = "admin";
}
