/*
 * Fills a CoursesActivity's view fields by looking up each resource id under one root view, and
 * attaches click listeners that forward taps to the activity's handler methods. The constructor
 * does every lookup and registration up front. Views that carry a listener are also kept in
 * private fields so that unbind can detach them. unbind then nulls the activity's view fields and
 * removes every listener; it works once per binding, and a second call throws.
 */
package com.el.empregoligadobr.Activities.Profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;
import com.google.android.material.textfield.TextInputLayout;

public class CoursesActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind, which sets it to null; a null value is how unbind detects
     * that it already ran.
     */
    private CoursesActivity target;

    /**
     * Each of these eight fields keeps a view that was given a click listener, so unbind can
     * remove that listener later; the names are kept as they stand.
     */
    private View view7f0902a4;
    private View view7f0902a5;
    private View view7f09019d;
    private View view7f0900c3;
    private View view7f09022b;
    private View view7f0900d1;
    private View view7f09035a;
    private View view7f090195;

    @UiThread
    public CoursesActivity_ViewBinding(CoursesActivity target) {
        // Uses the window's decor view as the search root, so ids are found anywhere in the
        // activity's window; the content view must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoursesActivity_ViewBinding(final CoursesActivity target, View source) {
        this.target = target;

        View view;
        target.containerTimeout = Utils.findRequiredViewAsType(source, R.id.ll_timeout, "field 'containerTimeout'", LinearLayout.class);
        target.containerCourse = Utils.findRequiredViewAsType(source, R.id.sv_container_course, "field 'containerCourse'", ScrollView.class);
        target.etId = Utils.findRequiredViewAsType(source, R.id.et_courses_id, "field 'etId'", EditText.class);
        target.etInstitution = Utils.findRequiredViewAsType(source, R.id.et_courses_institution, "field 'etInstitution'", EditText.class);
        target.etCourseName = Utils.findRequiredViewAsType(source, R.id.et_courses_name, "field 'etCourseName'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_courses_code, "field 'etCode'", EditText.class);
        target.etPosition = Utils.findRequiredViewAsType(source, R.id.et_courses_position, "field 'etPosition'", EditText.class);
        // The view is fetched once as a plain View, then cast into the field and reused for the
        // listener; the description string names both the field and the method so a failed lookup
        // reports both.
        view = Utils.findRequiredView(source, R.id.rb_course_done, "field 'rbCourseDone' and method 'onRadioButtonClicked'");
        target.rbCourseDone = Utils.castView(view, R.id.rb_course_done, "field 'rbCourseDone'", RadioButton.class);
        view7f0902a4 = view;
        // A debouncing listener, so rapid repeated taps do not each trigger the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both radio buttons call this same handler, so the clicked view is cast to
                // RadioButton and passed in for the activity to tell them apart.
                target.onRadioButtonClicked(Utils.castParam(v, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_course_running, "field 'rbCourseRunning' and method 'onRadioButtonClicked'");
        target.rbCourseRunning = Utils.castView(view, R.id.rb_course_running, "field 'rbCourseRunning'", RadioButton.class);
        view7f0902a5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRadioButtonClicked(Utils.castParam(v, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
            }
        });
        target.etSince = Utils.findRequiredViewAsType(source, R.id.et_since_course, "field 'etSince'", TextInputLayout.class);
        target.tvUntil = Utils.findRequiredViewAsType(source, R.id.tv_until_course, "field 'tvUntil'", TextView.class);
        target.etUntil = Utils.findRequiredViewAsType(source, R.id.et_until_course, "field 'etUntil'", TextInputLayout.class);
        // The save button's click calls persistCourse with no arguments, so the activity must read
        // the form from its own bound fields.
        view = Utils.findRequiredView(source, R.id.bt_save_course, "field 'btSaveCourse' and method 'persistCourse'");
        target.btSaveCourse = Utils.castView(view, R.id.bt_save_course, "field 'btSaveCourse'", Button.class);
        view7f0900c3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.persistCourse();
            }
        });
        target.requestFocusCourses = Utils.findRequiredViewAsType(source, R.id.tv_request_focus_courses, "field 'requestFocusCourses'", EditText.class);
        // This view and the edit-photo button bound further down both call choosePhoto, giving two
        // ways to pick an image.
        view = Utils.findRequiredView(source, R.id.ll_upload_photo, "field 'btUploadImage' and method 'choosePhoto'");
        target.btUploadImage = Utils.castView(view, R.id.ll_upload_photo, "field 'btUploadImage'", LinearLayout.class);
        view7f09022b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choosePhoto();
            }
        });
        target.containerImageUploaded = Utils.findRequiredViewAsType(source, R.id.ll_image_uploaded, "field 'containerImageUploaded'", LinearLayout.class);
        // This refresh button is bound only for its click and has no field in the activity;
        // reloadCourse is its handler.
        view = Utils.findRequiredView(source, R.id.bt_timeout_refresh, "method 'reloadCourse'");
        view7f0900d1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reloadCourse();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_edit_photo, "method 'choosePhoto'");
        view7f09019d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choosePhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_certificate_course, "method 'showCertificate'");
        view7f09035a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showCertificate();
            }
        });
        // Delete-photo has no field either; it only gets a listener that calls deletePhoto.
        view = Utils.findRequiredView(source, R.id.ib_delete_photo, "method 'deletePhoto'");
        view7f090195 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deletePhoto();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CoursesActivity target = this.target;
        // A second call finds target already null and fails here instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field nulling so the binding no longer holds the activity, even while
        // the remaining steps run.
        this.target = null;

        // After this the activity's view fields are null, so any code in the activity that reads
        // them after unbind gets null, not a view.
        target.containerTimeout = null;
        target.containerCourse = null;
        target.etId = null;
        target.etInstitution = null;
        target.etCourseName = null;
        target.etCode = null;
        target.etPosition = null;
        target.rbCourseDone = null;
        target.rbCourseRunning = null;
        target.etSince = null;
        target.tvUntil = null;
        target.etUntil = null;
        target.btSaveCourse = null;
        target.requestFocusCourses = null;
        target.btUploadImage = null;
        target.containerImageUploaded = null;

        // Each anonymous listener holds a reference to target, so removing it keeps a view that
        // lives on from keeping the activity reachable; every one of the eight stored views is
        // cleared the same way.
        view7f0902a4.setOnClickListener(null);
        view7f0902a4 = null;
        view7f0902a5.setOnClickListener(null);
        view7f0902a5 = null;
        view7f0900c3.setOnClickListener(null);
        view7f0900c3 = null;
        view7f09022b.setOnClickListener(null);
        view7f09022b = null;
        view7f0900d1.setOnClickListener(null);
        view7f0900d1 = null;
        view7f09019d.setOnClickListener(null);
        view7f09019d = null;
        view7f09035a.setOnClickListener(null);
        view7f09035a = null;
        view7f090195.setOnClickListener(null);
        view7f090195 = null;
    }
}
