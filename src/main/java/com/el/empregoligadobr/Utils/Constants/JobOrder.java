/*
 * Defines integer job-order codes and turns a job's order code into a label string.
 */
package com.el.empregoligadobr.Utils.Constants;

import com.el.empregoligadobr.Models.Resources.Britney.Job;

public class JobOrder {
    public static final int SCHEDULE = 1;
    public static final int PME_OR_CUSTOM = 2;
    public static final int BRIDGE = 3;

    /**
     * Returns "custom" when job or job.order is null, or when the code matches none of the three
     * cases. Otherwise 1 gives "Schedule", 2 gives "PME" and 3 gives "Bridge".
     */
    public static String getJobOrderByJob(Job job) {
        String order = "custom";

        if (job == null)
            return order;

        if (job.order == null)
            return order;

        switch (job.order) {
            case BRIDGE:
                order = "Bridge";
                break;
            case SCHEDULE:
                order = "Schedule";
                break;
            case PME_OR_CUSTOM:
                order = "PME";
                break;
        }

        return order;
    }
}
