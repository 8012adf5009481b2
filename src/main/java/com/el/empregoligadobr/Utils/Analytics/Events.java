/*
 * Filters analytics event names against a fixed list of twenty allowed names.
 */
package com.el.empregoligadobr.Utils.Analytics;

import java.util.Arrays;
import java.util.List;

public class Events {
    public static boolean isAllowed(String event) {
        List<String> eventsAllowed = Arrays.asList(
                "App Launch",
                "Job Description",
                "Job Start Application",
                "Job Apply Success",
                "Schedule Job Success",
                "Start Signup",
                "Complete Signup",
                "Schedule Test Success",
                "Know app search",
                "Click Share Job",
                "Part-Time Open Dialog",
                "Disc answered",
                "Disc card click",
                "Disc card list",
                "Disc profile click",
                "Job Redirection Start",
                "Job Redirection Abandon",
                "Job Redirection Register Success",
                "Job Redirection Register Fail",
                "Job Redirection Conclude");
        // The match is exact and case-sensitive, so "app launch" is rejected. A null event returns
        // false. The list is rebuilt on every call.
        return eventsAllowed.contains(event);
    }
}
