/*
 * Wires JobListFragment to its layout: five container and progress fields are filled by id, and
 * seven buttons get click listeners that forward to fragment methods such as reloadJobList and
 * turnOnLocation. Each clicked view is also kept in its own field, because unbind needs it to
 * remove the listener. unbind clears the fragment's fields, detaches every listener and drops
 * every reference, and it can run only once.
 */
package com.el.empregoligadobr.Activities.Fragments.Jobs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

/**
 * Please do not change this code.
 * It is possible to lose your modifications if this file is regenerated!
 */
public class JobListFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; its null state marks a binding that has already
   * been released.
   */
  private JobListFragment target;

  /**
   * Held only so that unbind can remove its listener; the same holds for the six fields below.
   */
  private View timeoutRefreshView;
  private View dismissJobView;
  private View applyJobView;
  private View scheduleJobView;
  private View dispensedJobsView;
  private View jobsMapView;
  private View turnOnLocationView;

  @UiThread
  public JobListFragment_ViewBinding(final JobListFragment target, View source) {
    this.target = target;

    // Reused for each button: it is set to the found view, copied into that button's field, then
    // given its listener.
    View view;
    target.disabledLocation = Utils.findRequiredViewAsType(source, R.id.ll_disabled_location, "field 'disabledLocation'", LinearLayout.class);
    target.contentJobList = Utils.findRequiredViewAsType(source, R.id.ll_content_job_list, "field 'contentJobList'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_jobs, "field 'progressBar'", ProgressBar.class);
    target.emptyJob = Utils.findRequiredViewAsType(source, R.id.ll_empty_jobs, "field 'emptyJob'", LinearLayout.class);
    target.containerTimeout = Utils.findRequiredViewAsType(source, R.id.ll_timeout, "field 'containerTimeout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_timeout_refresh, "method 'reloadJobList'");
    timeoutRefreshView = view;
    // ButterKnife's debouncing listener drops taps that arrive before it re-enables itself on the
    // main thread, so a fast double tap does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadJobList();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_dismiss_job, "method 'dismissJobClick'");
    dismissJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissJobClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_apply_job, "method 'applyJobClick'");
    applyJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyJobClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_schedule_job, "method 'scheduleJobClick'");
    scheduleJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scheduleJobClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_dispensed_jobs, "method 'dismissedJobsClick'");
    dispensedJobsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissedJobsClick();
      }
    });
    // In this fragment the map button calls jobsMap, while JobMapFragment binds the same id to
    // exitJobsMap.
    view = Utils.findRequiredView(source, R.id.ib_jobs_map, "method 'jobsMap'");
    jobsMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jobsMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_turn_on_location, "method 'turnOnLocation'");
    turnOnLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnOnLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JobListFragment target = this.target;
    // Guards against a second unbind: target is nulled right after this check, so the check fails
    // on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.disabledLocation = null;
    target.contentJobList = null;
    target.progressBar = null;
    target.emptyJob = null;
    target.containerTimeout = null;

    // Listeners are removed before the references are dropped, so the buttons stop holding
    // anonymous classes that capture the fragment.
    timeoutRefreshView.setOnClickListener(null);
    timeoutRefreshView = null;
    dismissJobView.setOnClickListener(null);
    dismissJobView = null;
    applyJobView.setOnClickListener(null);
    applyJobView = null;
    scheduleJobView.setOnClickListener(null);
    scheduleJobView = null;
    dispensedJobsView.setOnClickListener(null);
    dispensedJobsView = null;
    jobsMapView.setOnClickListener(null);
    jobsMapView = null;
    turnOnLocationView.setOnClickListener(null);
    turnOnLocationView = null;
  }
}
