/*
 * Converts date text shaped like yyyy-MM-ddTHH:mm into display pieces, Calendar or Joda DateTime
 * values, and day or age counts. The slicing methods split first on 'T' and then on '-' or ':',
 * taking fields by position, so they rely on that field order without checking it. The Joda-based
 * methods catch IllegalArgumentException and fall back to the input or to 0, while the
 * tokenizer-based ones throw on malformed text. Weekday and month names are read from Android
 * string resources through ELApplication's context, so those methods need that context to be
 * available.
 */
package com.el.empregoligadobr.Utils.Converters;

import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateConverter {
    /**
     * These are Joda patterns for convert. MM is the month, while mm would mean minutes.
     */
    public static final String SQLFORMAT        = "yyyy-MM-dd";
    public static final String BRFORMAT         = "dd/MM/yyyy";
    public static final String USAFORMAT        = "MM/dd/yyyy";

    /**
     * Parses date with parseFormat and prints it with outputFormat. A parse failure returns the
     * input unchanged, but an invalid pattern throws from forPattern before the try is reached.
     * For example, convert(s, SQLFORMAT, BRFORMAT) turns yyyy-MM-dd text into dd/MM/yyyy.
     */
    public static String convert(String date, String parseFormat, String outputFormat) {
        DateTimeFormatter parser = DateTimeFormat.forPattern(parseFormat);
        DateTimeFormatter formatter = DateTimeFormat.forPattern(outputFormat);

        try{
            return parser.parseDateTime(date).toString(formatter);
        } catch (IllegalArgumentException exception){
            return date;
        }
    }

    /**
     * Prints the month first: (3, 7, y) gives "03/07/y". Month and day are zero-padded to two
     * digits, but the year is printed as passed.
     */
    public static String convertDMYYYYtoTwoDigitsDDMM(int month, int day, int year) {
        return String.format("%02d", month) + "/" + String.format("%02d", day) + "/" + year;
    }

    /**
     * Needs a 'T' with at least hour:minute after it. Otherwise an index or number-format
     * exception escapes.
     */
    public static Calendar convertStringToCalendar(String date) {
        String[] dateAndTime = date.split("T");
        String[] dateSplited = dateAndTime[0].split("-");
        String[] timeSplited = dateAndTime[1].split(":");

        int hour   = Integer.valueOf(timeSplited[0]);
        int minute = Integer.valueOf(timeSplited[1]);

        // Starts from the current time and overwrites only year through minute, so seconds and
        // milliseconds keep the clock's values. The device's default time zone applies.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.YEAR, Integer.parseInt(dateSplited[0]));
        // Calendar months are zero-based, so the text month 01 becomes 0.
        calendar.set(Calendar.MONTH, Integer.parseInt(dateSplited[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateSplited[2]));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        return calendar;
    }

    public static DateTime getActualDate() {
        return DateTime.now();
    }

    /**
     * Counts whole years from the parsed date to now using a years-only Period. Null, empty or
     * unparseable input returns 0.
     */
    public static final int getAgeWithDate(String date) {
        if (isDateEmpty(date)){
            try {
                DateTime birthdate = DateTime.parse(date);
                DateTime now = DateTime.now();

                Period period = new Period(birthdate, now, PeriodType.years());

                return period.getYears();
            } catch (IllegalArgumentException exception){
                return 0;
            }
        }
        return 0;
    }

    /**
     * substring(2,4) keeps the third and fourth characters of the year, so yyyy-MM-dd becomes
     * dd/MM/yy. A year token shorter than four characters throws.
     */
    public static String getDDMMYYWithDate(String date) {
        StringTokenizer dateTokenizer = new StringTokenizer(date, "T");
        date = dateTokenizer.nextToken();
        dateTokenizer = new StringTokenizer(date, "-");
        String yearToken = dateTokenizer.nextToken();
        String monthToken = dateTokenizer.nextToken();
        String dayToken = dateTokenizer.nextToken();
        String year = yearToken.substring(2,4);
        String monthFormated = monthToken;
        return dayToken + "/" + monthFormated + "/" + year;
    }

    /**
     * Returns dd/MM from the date part, discarding the year token. Null gives an empty string.
     */
    public static String getDayMonthWithDate(String date) {
        if (date == null){
            return "";
        }
        StringTokenizer dateTokenizer = new StringTokenizer(date, "T");
        date = dateTokenizer.nextToken();
        dateTokenizer = new StringTokenizer(date, "-");
        dateTokenizer.nextToken();
        String monthToken = dateTokenizer.nextToken();
        String monthFormated = monthToken;
        String dayToken = dateTokenizer.nextToken();
        return dayToken + "/" + monthFormated;
    }

    /**
     * Reorders yyyy-MM-dd into dd/MM/yyyy without padding or validation. Missing tokens throw
     * NoSuchElementException.
     */
    public static String getDayMonthYearWithDate(String date) {
        StringTokenizer dateTokenizer = new StringTokenizer(date, "T");
        date = dateTokenizer.nextToken();
        dateTokenizer = new StringTokenizer(date, "-");
        String yearToken = dateTokenizer.nextToken();
        String monthToken = dateTokenizer.nextToken();
        String monthFormated = monthToken;
        String dayToken = dateTokenizer.nextToken();
        return dayToken + "/" + monthFormated + "/" + yearToken;
    }



    /**
     * Maps lowercase English weekday names to localized strings. The map is rebuilt on every call,
     * and any other key, including a differently cased one, returns null.
     */
    public static String getDayOfWeekIntl(String day) {
        HashMap<String, String> map = new HashMap<String, String>() {{
            put("sunday", ELApplication.getContext().getResources().getString(R.string.sunday));
            put("monday", ELApplication.getContext().getResources().getString(R.string.monday));
            put("tuesday", ELApplication.getContext().getResources().getString(R.string.tuesday));
            put("wednesday", ELApplication.getContext().getResources().getString(R.string.wednesday));
            put("thursday", ELApplication.getContext().getResources().getString(R.string.thursday));
            put("friday", ELApplication.getContext().getResources().getString(R.string.friday));
            put("saturday", ELApplication.getContext().getResources().getString(R.string.saturday));
        }};

        return map.get(day);
    }

    /**
     * Uses Calendar.DAY_OF_WEEK numbering, Sunday 1 to Saturday 7. Any other value falls back to
     * the Monday string.
     */
    public static String getDayOfWeekString(int day) {
        switch (day) {
            case 1:
                return ELApplication.getContext().getResources().getString(R.string.sunday);
            case 2:
                return ELApplication.getContext().getResources().getString(R.string.monday);
            case 3:
                return ELApplication.getContext().getResources().getString(R.string.tuesday);
            case 4:
                return ELApplication.getContext().getResources().getString(R.string.wednesday);
            case 5:
                return ELApplication.getContext().getResources().getString(R.string.thursday);
            case 6:
                return ELApplication.getContext().getResources().getString(R.string.friday);
            case 7:
                return ELApplication.getContext().getResources().getString(R.string.saturday);
            default:
                return ELApplication.getContext().getResources().getString(R.string.monday);
        }
    }

    /**
     * Returns the third dash-separated field of the date part as it stands, so a leading zero is
     * kept.
     */
    public static String getDayOnly(String date) {
        StringTokenizer dateTokenizer = new StringTokenizer(date, "T");
        date = dateTokenizer.nextToken();
        dateTokenizer = new StringTokenizer(date, "-");
        dateTokenizer.nextToken();
        dateTokenizer.nextToken();
        return dateTokenizer.nextToken();
    }

    /**
     * Returns a signed day count from today to the date. It compares local dates, so the time of
     * day is ignored. The result is positive for future dates, negative for past ones, and 0 for
     * bad input.
     */
    public static final int getDaysLeftWithDate(String date) {
        if (isDateEmpty(date)){
            try {
                DateTime birthdate = DateTime.parse(date);

                int days = Days.daysBetween(DateTime.now().toLocalDate(), birthdate.toLocalDate()).getDays();

                return days;
            } catch (IllegalArgumentException exception){
                return 0;
            }
        }
        return 0;
    }

    /**
     * Uses the same computation and argument order as getDaysLeftWithDate, so a past date also
     * gives a negative value here.
     */
    public static final int getDaysPassWithDate(String date) {
        if (isDateEmpty(date)){
            try {
                DateTime birthdate = DateTime.parse(date);

                int days = Days.daysBetween(DateTime.now().toLocalDate(), birthdate.toLocalDate()).getDays();

                return days;
            } catch (IllegalArgumentException exception){
                return 0;
            }
        }
        return 0;
    }

    /**
     * Keeps the first two colon fields after 'T' and drops the seconds and anything after them.
     * Input without a 'T' throws ArrayIndexOutOfBoundsException.
     */
    public static String getHourFormat(String date) {
        String timeFormated = date.split("T")[1];
        String[] timeSplited = timeFormated.split(":");
        return timeSplited[0] + ":" + timeSplited[1];
    }

    /**
     * Uses ISO numbering, Monday 1 to Sunday 7, and returns short names. Values outside 1–7 return
     * a fixed literal instead of a resource.
     */
    public static String getISODayOfWeek(int day) {
        switch (day) {
            case 1:
                return ELApplication.getContext().getResources().getString(R.string.short_monday);
            case 2:
                return ELApplication.getContext().getResources().getString(R.string.short_tuesday);
            case 3:
                return ELApplication.getContext().getResources().getString(R.string.short_wednesday);
            case 4:
                return ELApplication.getContext().getResources().getString(R.string.short_thursday);
            case 5:
                return ELApplication.getContext().getResources().getString(R.string.short_friday);
            case 6:
                return ELApplication.getContext().getResources().getString(R.string.short_saturday);
            case 7:
                return ELApplication.getContext().getResources().getString(R.string.short_sunday);
            default:
                return "Seg";
        }
    }

    /**
     * parseInt strips a leading zero, so the month text 03 looks up key 3. A month outside 1–12
     * yields null.
     */
    public static String getMonthName(String date) {
        return getMonthsList().get(Integer.parseInt(getMonthOnly(date)));
    }

    /**
     * Returns the second dash field of the date part, with any leading zero kept.
     */
    public static String getMonthOnly(String date) {
        StringTokenizer dateTokenizer = new StringTokenizer(date, "T");
        date = dateTokenizer.nextToken();
        dateTokenizer = new StringTokenizer(date, "-");
        dateTokenizer.nextToken();
        return dateTokenizer.nextToken();
    }

    /**
     * Keys 1–12 match the parsed month numbers. The map is built fresh on each call.
     */
    private static HashMap<Integer, String> getMonthsList() {
        HashMap<Integer, String> map = new HashMap<Integer, String>(){{
            put(1, ELApplication.getContext().getResources().getString(R.string.short_january));
            put(2, ELApplication.getContext().getResources().getString(R.string.short_february));
            put(3, ELApplication.getContext().getResources().getString(R.string.short_march));
            put(4, ELApplication.getContext().getResources().getString(R.string.short_april));
            put(5, ELApplication.getContext().getResources().getString(R.string.short_may));
            put(6, ELApplication.getContext().getResources().getString(R.string.short_june));
            put(7, ELApplication.getContext().getResources().getString(R.string.short_july));
            put(8, ELApplication.getContext().getResources().getString(R.string.short_august));
            put(9, ELApplication.getContext().getResources().getString(R.string.short_september));
            put(10, ELApplication.getContext().getResources().getString(R.string.short_october));
            put(11, ELApplication.getContext().getResources().getString(R.string.short_november));
            put(12, ELApplication.getContext().getResources().getString(R.string.short_december));
        }};

        return map;
    }

    /**
     * Rebuilds the date as MM/dd/yy text for SimpleDateFormat, which reads a four-digit year token
     * literally. It then maps the Calendar weekday to a name through getDayOfWeekString.
     */
    public static String getScheduleDayOfWeek(String date) {
        StringTokenizer dateTokenizer = new StringTokenizer(date, "T");
        date = dateTokenizer.nextToken();
        dateTokenizer = new StringTokenizer(date, "-");
        String yearToken = dateTokenizer.nextToken();
        String monthToken = dateTokenizer.nextToken();
        String dayToken = dateTokenizer.nextToken();
        String year = yearToken;
        String monthFormated = monthToken;

        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat("MM/dd/yy");
        Date d = null;
        try {
            d = simpleDateFormat.parse(monthFormated + "/" + dayToken + "/" + year);
        }  catch (ParseException e) {}

        // Both the Calendar and the formatter use the device's default zone, so the weekday
        // belongs to the same calendar day as the text.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);

        return getDayOfWeekString(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Returns the text before the first '-' of the date part.
     */
    public static String getYearOnly(String date) {
        StringTokenizer dateTokenizer = new StringTokenizer(date, "T");
        date = dateTokenizer.nextToken();
        dateTokenizer = new StringTokenizer(date, "-");
        return dateTokenizer.nextToken();
    }

    /**
     * True only for non-null, non-empty text. The age and day-count methods parse only when this
     * returns true.
     */
    private static boolean isDateEmpty(String date) {
        if (date == null){
            return false;
        }
        return !date.isEmpty();
    }
}
