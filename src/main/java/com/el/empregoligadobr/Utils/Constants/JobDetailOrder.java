/*
 * Integer codes 0 to 2, each value distinct.
 */
package com.el.empregoligadobr.Utils.Constants;

public class JobDetailOrder {
    public static final int SWIPED_SCHEDUING = 0;
    public static final int SWIPED_APPLICANTS = 1;
    public static final int JOB_DISMISS = 2;

}
