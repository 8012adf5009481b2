package com.el.empregoligadobr.Utils;

import android.app.FragmentManager;

import androidx.fragment.app.FragmentActivity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

/**
 * Opens the date picker whose choice goes to the calling activity's onDateSet.
 */
public class DateDialog {

    private static final String TAG = "DateDialog";
    /**
     * Age the birth date picker opens on while no date has been chosen.
     */
    private static final int DEFAULT_AGE = 18;

    /**
     * Picker for a date not known yet: today, or for a birth date DEFAULT_AGE years ago.
     */
    public static <A extends FragmentActivity & DatePickerDialog.OnDateSetListener> DatePickerDialog getCalendar(
            A activity, boolean dateNotSet, FragmentManager fragmentManager, boolean birthday) {
        Calendar calendar = Calendar.getInstance();
        return getCalendar(activity, dateNotSet, fragmentManager, birthday,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Opens on year/month/day (month zero-based), except that a birth date not chosen yet opens
     * DEFAULT_AGE years before it. A birth date picker starts on the years and stops at today.
     * The picker is a support fragment, so it is shown through the activity's support manager;
     * fragmentManager, the platform one the callers hold, is not needed for that.
     */
    public static <A extends FragmentActivity & DatePickerDialog.OnDateSetListener> DatePickerDialog getCalendar(
            A activity, boolean dateNotSet, FragmentManager fragmentManager, boolean birthday, int year, int month, int day) {
        if (birthday && dateNotSet) {
            year -= DEFAULT_AGE;
        }
        DatePickerDialog picker = DatePickerDialog.newInstance(activity, year, month, day);
        if (birthday) {
            picker.showYearPickerFirst(true);
            picker.setMaxDate(Calendar.getInstance());
        }
        picker.show(activity.getSupportFragmentManager(), TAG);
        return picker;
    }
}
