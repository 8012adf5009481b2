/*
 * Lowercase string codes for contract types. PARTTIME holds "part_time" with an underscore, unlike
 * its field name.
 */
package com.el.empregoligadobr.Utils.Constants;

public class Contracts {
    public static final String REGULAR = "regular";
    public static final String APPRENTICE = "apprentice";
    public static final String INTERNSHIP = "internship";
    public static final String PARTTIME = "part_time";
    public static final String AUTONOMOUS = "autonomous";
}
