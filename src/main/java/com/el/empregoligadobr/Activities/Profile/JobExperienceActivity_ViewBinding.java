/*
 * Wires the views of a job-experience form to fields and click handlers on a
 * JobExperienceActivity, and later undoes that wiring through ButterKnife's Unbinder contract. A
 * constructor looks up each view by id inside a root view, assigns it to the activity's fields and
 * attaches debouncing click listeners that call back into the activity. unbind must run at most
 * once, after construction, and clears both the activity's fields and the listeners.
 */
package com.el.empregoligadobr.Activities.Profile;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.TagLayout;

public class JobExperienceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bindings are live; unbind sets it to null and uses that to detect a second
   * call.
   */
  private JobExperienceActivity target;

  /**
   * Each clickable view is kept here, even those not stored on the activity, so unbind can detach
   * its listener later.
   */
  private View btDoneView;
  private View btSkipView;
  private View rbNoWorkView;
  private View rbNoCoursesView;
  private View addMoreCompaniesView;
  private View addMoreCoursesView;
  private View timeoutRefreshView;

  @UiThread
  public JobExperienceActivity_ViewBinding(JobExperienceActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobExperienceActivity_ViewBinding(final JobExperienceActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagLayout.class);
    View view;
    // Found once and cast separately because the same view both fills a field and receives a
    // listener that calls saveJobExperience.
    view = Utils.findRequiredView(source, R.id.bt_done_job_experience, "field 'btDone' and method 'saveJobExperience'");
    target.btDone = Utils.castView(view, R.id.bt_done_job_experience, "field 'btDone'", Button.class);
    btDoneView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not trigger
    // the save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveJobExperience();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_skip_job_experience, "field 'btSkip' and method 'skipJobExperience'");
    target.btSkip = Utils.castView(view, R.id.bt_skip_job_experience, "field 'btSkip'", Button.class);
    btSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipJobExperience();
      }
    });
    target.containerEmployersForm = Utils.findRequiredViewAsType(source, R.id.ll_container_employers_form, "field 'containerEmployersForm'", LinearLayout.class);
    target.containerCoursesForm = Utils.findRequiredViewAsType(source, R.id.ll_container_courses_form, "field 'containerCoursesForm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_no_work, "field 'rbNoWork' and method 'clickRadioButtons'");
    target.rbNoWork = Utils.castView(view, R.id.rb_no_work, "field 'rbNoWork'", CheckBox.class);
    rbNoWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRadioButtons();
      }
    });
    // Both checkboxes route to the same clickRadioButtons with no argument, so that method must
    // read both checkbox states itself.
    view = Utils.findRequiredView(source, R.id.rb_no_courses, "field 'rbNoCourses' and method 'clickRadioButtons'");
    target.rbNoCourses = Utils.castView(view, R.id.rb_no_courses, "field 'rbNoCourses'", CheckBox.class);
    rbNoCoursesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRadioButtons();
      }
    });
    target.requestFocusCompanies = Utils.findRequiredViewAsType(source, R.id.tv_request_focus_companies, "field 'requestFocusCompanies'", EditText.class);
    target.containerJobExperience = Utils.findRequiredViewAsType(source, R.id.sv_container_job_experience, "field 'containerJobExperience'", ScrollView.class);
    target.containerTimeout = Utils.findRequiredViewAsType(source, R.id.ll_timeout, "field 'containerTimeout'", LinearLayout.class);
    // This button has no field on the activity; only its listener is bound, and the reference is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.bt_add_more_companies, "method 'addMoreCompanies'");
    addMoreCompaniesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMoreCompanies();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_more_courses, "method 'addMoreCourses'");
    addMoreCoursesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMoreCourses();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_timeout_refresh, "method 'reloadJobExperience'");
    timeoutRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadJobExperience();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JobExperienceActivity target = this.target;
    // A second call fails fast here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any view work, so the instance counts as unbound even if a later step throws.
    this.target = null;

    target.tagLayout = null;
    target.btDone = null;
    target.btSkip = null;
    target.containerEmployersForm = null;
    target.containerCoursesForm = null;
    target.rbNoWork = null;
    target.rbNoCourses = null;
    target.requestFocusCompanies = null;
    target.containerJobExperience = null;
    target.containerTimeout = null;

    // Each anonymous listener captures the activity, so removing it breaks the reference from the
    // view back to the activity.
    btDoneView.setOnClickListener(null);
    btDoneView = null;
    btSkipView.setOnClickListener(null);
    btSkipView = null;
    rbNoWorkView.setOnClickListener(null);
    rbNoWorkView = null;
    rbNoCoursesView.setOnClickListener(null);
    rbNoCoursesView = null;
    addMoreCompaniesView.setOnClickListener(null);
    addMoreCompaniesView = null;
    addMoreCoursesView.setOnClickListener(null);
    addMoreCoursesView = null;
    timeoutRefreshView.setOnClickListener(null);
    timeoutRefreshView = null;
  }
}
