/*
 * Holds lowercase English weekday names and maps each one to a localized weekday string from the
 * app's string resources.
 */
package com.el.empregoligadobr.Utils.Constants;

import android.content.Context;

import com.el.empregoligadobr.R;

public class Days {
    public static final String MONDAY = "monday";
    public static final String TUESDAY = "tuesday";
    public static final String WEDNESDAY = "wednesday";
    public static final String THURSDAY = "thursday";
    public static final String FRIDAY = "friday";
    public static final String SATURDAY = "saturday";
    public static final String SUNDAY = "sunday";

    /**
     * Matches day case-insensitively, so "Monday" and "MONDAY" both yield R.string.monday.
     * SATURDAY is never compared: any value matching none of the six tests, including unexpected
     * text, returns the Saturday string. A null day throws NullPointerException because
     * equalsIgnoreCase is called on it.
     */
    public static String convertENDayToPTDay(Context context, String day) {
        if (day.equalsIgnoreCase(SUNDAY)) {
            return context.getString(R.string.sunday);
        } else if (day.equalsIgnoreCase(MONDAY)) {
            return context.getString(R.string.monday);
        } else if (day.equalsIgnoreCase(TUESDAY)) {
            return context.getString(R.string.tuesday);
        } else if (day.equalsIgnoreCase(WEDNESDAY)) {
            return context.getString(R.string.wednesday);
        } else if (day.equalsIgnoreCase(THURSDAY)) {
            return context.getString(R.string.thursday);
        } else if (day.equalsIgnoreCase(FRIDAY)) {
            return context.getString(R.string.friday);
        } else {
            return context.getString(R.string.saturday);
        }
    }
}
