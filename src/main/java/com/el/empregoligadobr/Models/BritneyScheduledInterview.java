/*
 * Holds one scheduled interview's ids, state, date and link, and implements Serializable.
 * isCancelled compares state with "cancelled" ignoring case; isClosed parses the day count
 * ScheduleConverter gives for the date and is true when it is negative.
 */
package com.el.empregoligadobr.Models;

import com.el.empregoligadobr.Utils.Converters.ScheduleConverter;

import java.io.Serializable;

public class BritneyScheduledInterview implements Serializable {

    public Integer scheduling_id;
    public Integer interview_id;
    public String state;
    public String date;
    public String link;

    public boolean isCancelled() {
        return state.equalsIgnoreCase("cancelled");
    }

    public boolean isClosed() {
        int diff = Integer.parseInt(ScheduleConverter.getScheduleDaysBetween(date));
        return diff < 0;
    }
}
