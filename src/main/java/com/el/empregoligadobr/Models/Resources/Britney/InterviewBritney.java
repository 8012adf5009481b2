/*
 * Interview slot with a date string and helpers that format that date through DateConverter and
 * ScheduleConverter. Comparable, so lists of slots can be sorted by date.
 */
package com.el.empregoligadobr.Models.Resources.Britney;

import com.el.empregoligadobr.Utils.Converters.DateConverter;
import com.el.empregoligadobr.Utils.Converters.ScheduleConverter;

import java.io.Serializable;

public class InterviewBritney implements Serializable,Comparable<InterviewBritney> {

    public int id;
    public int job_id;
    public String date;

    public String link;

    public InterviewBritney(int id,int j_id,String d){
        this.id = id;
        this.job_id = j_id;
        this.date = d;
    }

    public String getDay(){
        return DateConverter.getDayOnly(date);
    }

    public String getHour(){
        return DateConverter.getHourFormat(date);
    }

    public String getMonth(){
        return DateConverter.getMonthName(date);
    }

    public String getWeekDay(){
        return DateConverter.getScheduleDayOfWeek(date);
    }

    /**
     * ScheduleConverter returns the day difference as text. It is parsed here, so a non-numeric
     * result throws NumberFormatException.
     */
    public int getDiffDays(){
        return Integer.parseInt(ScheduleConverter.getScheduleDaysBetween(date));
    }

    /**
     * Orders slots by comparing the raw date strings. A null date on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(InterviewBritney o) {
        return date.compareTo(o.date);
    }
}
