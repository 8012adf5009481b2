/*
 * Derives scheduling display values from ISO-like date-time text: the days until a date, and the
 * hour or minute of its time part. getScheduleDaysBetween and getScheduleHour parse the text and
 * normalize it to UTC. The hour-only and minute-only methods slice the text after 'T' without any
 * zone conversion.
 */
package com.el.empregoligadobr.Utils.Converters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class ScheduleConverter {

    /**
     * Returns whole days from today to the scheduled date as text, and null gives "". Both sides
     * are parsed at midnight UTC, so the time of day does not count.
     */
    public static String getScheduleDaysBetween(String scheduledDate) {

        if (scheduledDate == null) {
            return "";
        }

        StringTokenizer dateTokenizer = new StringTokenizer(scheduledDate, "T");

        scheduledDate = dateTokenizer.nextToken();
        dateTokenizer = new StringTokenizer(scheduledDate, "-");
        String year = dateTokenizer.nextToken();
        String month = dateTokenizer.nextToken();
        String day = dateTokenizer.nextToken();

        // Both dates go through this one UTC parser, so each lands on midnight UTC and their
        // difference is a whole number of days.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String eventDate = day + " " + month + " " + year;
        Calendar c = Calendar.getInstance();
        // Today's fields come from the device-local Calendar and are not zero-padded, which the dd
        // and MM fields still parse.
        String formattedDate = c.get(Calendar.DAY_OF_MONTH) + " " + (c.get(Calendar.MONTH) + 1) + " " + c.get(Calendar.YEAR);

        Date d1 = null;
        Date d2 = null;

        try {
            d1 = dateFormat.parse(formattedDate);
            d2 = dateFormat.parse(eventDate);

            long diff = d2.getTime() - d1.getTime();

            // TimeUnit conversion truncates toward zero. With midnight-aligned values the result
            // is exact, and it is negative for past dates.
            String diffDays = "" + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            return diffDays;
        } catch (ParseException e) {
        }

        // Reached only after a parse failure. By this point scheduledDate holds only the date part
        // before 'T'.
        return scheduledDate;
    }


    /**
     * Applies any offset in the text, then prints the UTC clock time. For example, 10:00 with
     * offset -03:00 gives 13:00.
     */
    public static String getScheduleHour(String date) {
        DateTime nowTime = DateTime.parse(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(nowTime.toDate());
    }

    /**
     * Returns the text between 'T' and the first ':', unconverted. Input without a 'T' throws
     * NoSuchElementException.
     */
    public static String getScheduleHourOnly(String scheduledDate) {
        StringTokenizer dateTokenizer = new StringTokenizer(scheduledDate, "T");

        dateTokenizer.nextToken();
        String time = dateTokenizer.nextToken();

        dateTokenizer = new StringTokenizer(time, ":");

        return dateTokenizer.nextToken();

    }

    /**
     * Returns the second colon field after 'T', so seconds and anything later are ignored.
     */
    public static String getScheduleMinuteOnly(String scheduledDate) {
        StringTokenizer dateTokenizer = new StringTokenizer(scheduledDate, "T");

        dateTokenizer.nextToken();
        String time = dateTokenizer.nextToken();
        dateTokenizer = new StringTokenizer(time, ":");
        dateTokenizer.nextToken();

        return dateTokenizer.nextToken();
    }
}
