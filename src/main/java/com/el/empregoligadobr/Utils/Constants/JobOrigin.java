/*
 * Integer origin codes 0 to 3; the values are distinct and must stay so.
 */
package com.el.empregoligadobr.Utils.Constants;

public class JobOrigin {
    public static final int EL = 0;
    public static final int EMPREGOS = 1;
    public static final int INDEED = 2;
    public static final int MANUAL_SCHEDULING = 3;
}
