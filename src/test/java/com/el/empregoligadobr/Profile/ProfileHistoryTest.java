/*
 * Drives the profile's interests, courses and job-history screens end to end under Robolectric,
 * against the test server that ProfileTestBase provides. Each test signs in with openProfile and
 * clicks an edit button on the profile tab. It then takes the screen that click launched with
 * started(...), fills it in and waits for it to finish. Last, it calls backToProfile with a
 * condition that holds once the tab shows the change. pickInterest and pickArea share the interest
 * picker: pickInterest ends with the experience dialog, while pickArea hands the choice back to
 * the course or employment screen that opened the picker. Some tests also check the stored
 * candidate through candidateOnBackend.
 */
package com.el.empregoligadobr.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.el.empregoligadobr.Activities.Profile.CoursesActivity;
import com.el.empregoligadobr.Activities.Profile.EmploymentsActivity;
import com.el.empregoligadobr.Activities.Profile.InterestsActivity;
import com.el.empregoligadobr.Activities.Profile.JobExperienceActivity;
import com.el.empregoligadobr.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Interests, courses and job history, opened from the profile tab.
 */
public class ProfileHistoryTest extends ProfileTestBase {

    /** In the picker: opens the area, taps the position, done, and gives the experience asked for. */
    static void pickInterest(InterestsActivity picker, String area, String position, int years, int months) {
        // The picker's areas arrive after it opens, so the area's text is awaited in its window
        // before the first tap; the position is then tapped by its own text.
        waitFor(() -> find(picker.getWindow().getDecorView(), area) != null);
        tap(picker, area);
        tap(picker, position);
        click(picker, R.id.bt_done_interests);
        // Done opens a dialog asking for experience; dialogWith finds it by its confirm button,
        // which is also the button clicked after the spinners are set.
        Dialog experience = dialogWith(R.id.bt_experience_time);
        ((Spinner) experience.findViewById(R.id.sp_years_experience_time)).setSelection(years);
        ((Spinner) experience.findViewById(R.id.sp_months_experience_time)).setSelection(months);
        clickInDialog(R.id.bt_experience_time);
        // The picker finishes only after the dialog is confirmed, so callers can go straight back
        // to the profile.
        waitFor(picker::isFinishing);
    }

    @Test
    public void interestIsAddedAndEdited() {
        // JOAO starts with exactly one interest, so a successful add makes it two.
        View profile = openProfile(JOAO, JOAO_PASSWORD);
        assertEquals(1, rows(profile, R.id.ll_container_interests_profile));
        click(profile, R.id.bt_edit_interest);
        // The edit click launched the picker from main, so it is taken from main's started
        // activities.
        pickInterest(started(main, InterestsActivity.class), "Administrativo", "Recepcionista", 2, 3);
        backToProfile(() -> rows(profile, R.id.ll_container_interests_profile) == 2);
        assertEquals("2 anos e 3 meses", text(row(profile, R.id.ll_container_interests_profile, "Recepcionista"), R.id.tv_interest_experience));

        // Editing goes through the first row's own edit icon, opening the same picker; its pick
        // replaces that interest rather than adding a third.
        View first = ((LinearLayout) profile.findViewById(R.id.ll_container_interests_profile)).getChildAt(0);
        click(first, R.id.iv_edit_interest);
        pickInterest(started(main, InterestsActivity.class), "Vendas", "Vendedor", 0, 6);
        backToProfile(() -> find(profile, "Vendedor") != null);
        assertEquals(2, rows(profile, R.id.ll_container_interests_profile));
        assertNotNull(find(profile, "Recepcionista"));
        // The edit deleted the first interest and added one: the backend holds sequences 1 and 2, each once.
        assertEquals(Arrays.asList(1, 2), candidateOnBackend().interests.stream().map(i -> i.sequence).sorted().collect(Collectors.toList()));
    }

    /** In the picker opened for a course or an employment: taps the area, the position if given, done; the result goes back. */
    void pickArea(Activity from, String area, String position) {
        // The picker here was started by the course or employment screen, not by main, and no
        // experience dialog follows done.
        InterestsActivity picker = started(from, InterestsActivity.class);
        waitFor(() -> find(picker.getWindow().getDecorView(), area) != null);
        tap(picker, area);
        // Employments choose only an area, so they pass a null position.
        if (position != null) tap(picker, position);
        click(picker, R.id.bt_done_interests);
        // returnResult delivers the picker's result to the screen that opened it; that screen
        // fills its area or position field from it.
        returnResult(from, picker);
    }

    @Test
    public void courseIsAddedWithACertificateAndEdited() throws Exception {
        View profile = openProfile(JOAO, JOAO_PASSWORD);
        click(profile, R.id.bt_edit_experience);
        // The history screen is launched from main by the profile's experience button.
        JobExperienceActivity history = started(main, JobExperienceActivity.class);
        click(history, R.id.bt_add_more_courses);
        CoursesActivity course = started(history, CoursesActivity.class);

        ((EditText) course.findViewById(R.id.et_courses_name)).setText("Excel avançado");
        ((EditText) course.findViewById(R.id.et_courses_institution)).setText("SENAI");
        // Clicking the position field opens the picker that pickArea then collects.
        click(course, R.id.et_courses_position);
        pickArea(course, "Administrativo", "Assistente administrativo");
        ((TextInputLayout) course.findViewById(R.id.et_since_course)).getEditText().requestFocus();
        // Months are zero-based: (2021, 2, 1) is 1 March 2021, written into the "since" field that
        // was just focused.
        chooseDate(course, 2021, 2, 1);
        // The course is marked done before the end date is chosen; the row then reads "Concluído
        // em".
        click(course, R.id.rb_course_done);
        ((TextInputLayout) course.findViewById(R.id.et_until_course)).getEditText().requestFocus();
        // (2021, 5, 30) is 30 June 2021, which the profile row shows as 30/06/2021.
        chooseDate(course, 2021, 5, 30);
        // Storage and camera permissions are granted before the upload click, so the click goes on
        // to picking and cropping.
        shadowOf(course.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        click(course, R.id.ll_upload_photo);
        // cropped hands these bytes to the course screen as the crop result; the uploaded-image
        // block must then be visible.
        cropped(course, new byte[]{(byte) 0xFF, (byte) 0xD8, 9, (byte) 0xFF, (byte) 0xD9});
        assertTrue(course.findViewById(R.id.ll_image_uploaded).isShown());
        click(course, R.id.bt_save_course);
        waitFor(course::isFinishing);
        assertTrue(course.isFinishing());

        backToProfile(() -> find(profile, "Excel avançado") != null);
        View row = row(profile, R.id.ll_container_courses, "Excel avançado");
        assertEquals("Concluído em 30/06/2021", text(row, R.id.tv_interest_experience));

        // Edited from its row: still running, so without the end date and the certificate.
        click(row, R.id.iv_edit_interest);
        // From a profile row the course screen is started by main, not by the history screen.
        CoursesActivity edit = started(main, CoursesActivity.class);
        // The edit screen fills its fields from the saved course after opening; a non-empty
        // position field shows that load is done before the name is read.
        waitFor(() -> ((EditText) edit.findViewById(R.id.et_courses_position)).getText().length() > 0);
        // The certificate saved with the course shows again in edit mode.
        assertTrue(edit.findViewById(R.id.ll_image_uploaded).isShown());
        assertEquals("Excel avançado", ((EditText) edit.findViewById(R.id.et_courses_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_courses_name)).setText("Excel básico");
        click(edit, R.id.rb_course_running);
        click(edit, R.id.bt_save_course);
        waitFor(edit::isFinishing);
        backToProfile(() -> find(profile, "Excel básico") != null);
        assertNotNull(find(profile, "Excel básico"));
        // Still one course row: the edit changed the course instead of adding another.
        assertEquals(1, rows(profile, R.id.ll_container_courses));
    }

    @Test
    public void jobHistoryGetsAnEmploymentSkillsAndNoCourses() {
        View profile = openProfile(JOAO, JOAO_PASSWORD);
        click(profile, R.id.bt_edit_experience);
        JobExperienceActivity history = started(main, JobExperienceActivity.class);
        // The history screen's controller is taken right after it starts, while lastStarted refers
        // to it, so it can be paused and resumed after the employment screen closes.
        ActivityController<? extends Activity> historyController = lastStarted;
        // JOAO has no employment yet, so the never-worked box is offered.
        assertTrue(history.findViewById(R.id.rb_no_work).isShown());

        click(history, R.id.bt_add_more_companies);
        EmploymentsActivity employment = started(history, EmploymentsActivity.class);
        ((EditText) employment.findViewById(R.id.et_employment_company)).setText("Transportadora Rápida");
        click(employment, R.id.et_employment_area);
        pickArea(employment, "Transporte e logística", null);
        // (2019, 0, 15) is 15 January 2019; the job is then marked current, so no end date is
        // chosen.
        click(employment, R.id.et_employment_since);
        chooseDate(employment, 2019, 0, 15);
        click(employment, R.id.cb_employment_current);
        click(employment, R.id.bt_save_employment);
        waitFor(employment::isFinishing);

        // Pausing and resuming is what the history screen goes through on return from the
        // employment screen; only then is the new employment listed.
        historyController.pause().resume();
        waitFor(() -> rows(history.getWindow().getDecorView(), R.id.ll_container_employers_form) == 1);
        // Once an employment is listed, the never-worked box is hidden.
        assertFalse(history.findViewById(R.id.rb_no_work).isShown());
        // The skill is tapped by its label text, the same string later looked for among the
        // profile's tags.
        tap(history, history.getString(R.string.ability_02));
        click(history, R.id.rb_no_courses);
        click(history, R.id.bt_done_job_experience);
        waitFor(history::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());

        // The wait ends only when the tapped skill appears in the profile's tag layout, meaning
        // the tab has reloaded.
        backToProfile(() -> find(profile.findViewById(R.id.tag_layout), history.getString(R.string.ability_02)) != null);
        assertNotNull(row(profile, R.id.ll_container_employers, "Transportadora Rápida"));
        // With the no-courses box checked, the course section shows the no-courses message.
        assertEquals(main.getString(R.string.no_courses), text(profile, R.id.tv_empty_courses));
    }

    @Test
    public void neverWorkedIsSaved() {
        View profile = openProfile(JOAO, JOAO_PASSWORD);
        click(profile, R.id.bt_edit_experience);
        JobExperienceActivity history = started(main, JobExperienceActivity.class);
        // The box is clicked only once it is shown.
        waitFor(() -> history.findViewById(R.id.rb_no_work).isShown());
        click(history, R.id.rb_no_work);
        click(history, R.id.bt_done_job_experience);
        waitFor(history::isFinishing);
        // The employer section must show the never-worked message in place of a list.
        backToProfile(() -> text(profile, R.id.tv_empty_employers).equals(main.getString(R.string.no_work)));
        assertEquals(main.getString(R.string.no_work), text(profile, R.id.tv_empty_employers));
    }

    @Test
    public void noCoursesUncheckedIsSaved() {
        View profile = openProfile(JOAO, JOAO_PASSWORD);
        click(profile, R.id.bt_edit_experience);
        JobExperienceActivity history = started(main, JobExperienceActivity.class);
        // This first click checks the box.
        click(history, R.id.rb_no_courses);
        click(history, R.id.bt_done_job_experience);
        waitFor(history::isFinishing);
        backToProfile(() -> text(profile, R.id.tv_empty_courses).equals(main.getString(R.string.no_courses)));

        // Opened again, the box shows the saved flag: unchecked and done, the flag is cleared.
        click(profile, R.id.bt_edit_experience);
        JobExperienceActivity again = started(main, JobExperienceActivity.class);
        // Waiting for the box to show the saved flag matters: clicking before that would check it
        // instead of clearing it.
        waitFor(() -> ((CheckBox) again.findViewById(R.id.rb_no_courses)).isChecked());
        click(again, R.id.rb_no_courses);
        click(again, R.id.bt_done_job_experience);
        waitFor(again::isFinishing);
        assertEquals(false, candidateOnBackend().noCourses);
    }

    @Test
    public void skillTappedBeforeAReturnToTheScreenIsSaved() {
        View profile = openProfile(JOAO, JOAO_PASSWORD);
        click(profile, R.id.bt_edit_experience);
        JobExperienceActivity history = started(main, JobExperienceActivity.class);
        ActivityController<? extends Activity> historyController = lastStarted;
        // The skill is tapped only after the first load has ended.
        waitFor(ProfileHistoryTest::noProgressShows);
        tap(history, history.getString(R.string.ability_02));

        // Back from adding an employment or a course: the screen resumes and fetches the candidate again.
        historyController.pause().resume();
        // The resume starts another fetch; done is clicked after it ends, so what is sent is the
        // state after that reload.
        waitFor(ProfileHistoryTest::noProgressShows);
        click(history, R.id.bt_done_job_experience);
        waitFor(history::isFinishing);
        // The backend must hold exactly that one skill, showing the tap survived the reload.
        assertEquals(Arrays.asList(history.getString(R.string.ability_02)),
                candidateOnBackend().getSkills().stream().map(s -> s.getName()).collect(Collectors.toList()));
    }
}
