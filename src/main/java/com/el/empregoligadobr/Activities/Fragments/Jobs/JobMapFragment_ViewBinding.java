/*
 * Wires JobMapFragment to its layout. The jobs RecyclerView, the out-of-date services banner and
 * the map container are found by id, and six buttons forward their clicks to fragment methods.
 * Each button is kept in a field so unbind can detach its listener. unbind then nulls the
 * fragment's view fields and those references, and throws if it is called a second time.
 */
package com.el.empregoligadobr.Activities.Fragments.Jobs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

/**
 * Please do not change this code.
 * It is possible to lose your modifications if this file is regenerated!
 */
public class JobMapFragment_ViewBinding implements Unbinder {
  private JobMapFragment target;

  /**
   * These six fields exist only so that unbind can reach the buttons again to clear their
   * listeners.
   */
  private View updateServicesView;
  private View dispensedJobsView;
  private View jobsMapView;
  private View dismissJobView;
  private View applyJobView;
  private View scheduleJobView;

  @UiThread
  public JobMapFragment_ViewBinding(final JobMapFragment target, View source) {
    this.target = target;

    View view;
    // Throws if rv_jobs_map is absent or is not a RecyclerView, so the layout must supply all
    // three field ids and all six button ids.
    target.recyclerViewJobs = Utils.findRequiredViewAsType(source, R.id.rv_jobs_map, "field 'recyclerViewJobs'", RecyclerView.class);
    target.outOfDateMessage = Utils.findRequiredViewAsType(source, R.id.ll_out_of_date_services, "field 'outOfDateMessage'", LinearLayout.class);
    target.contentMap = Utils.findRequiredViewAsType(source, R.id.content_map, "field 'contentMap'", FrameLayout.class);
    // The update button calls requestUpdateService; this binding only finds the outOfDateMessage
    // banner and never shows or hides it.
    view = Utils.findRequiredView(source, R.id.bt_update_services, "method 'requestUpdateService'");
    updateServicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestUpdateService();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_dispensed_jobs, "method 'dismissedJobs'");
    dispensedJobsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissedJobs();
      }
    });
    // Here the map button calls exitJobsMap, while JobListFragment binds the same id to jobsMap.
    view = Utils.findRequiredView(source, R.id.ib_jobs_map, "method 'exitJobsMap'");
    jobsMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitJobsMap();
      }
    });
    // The dismiss, apply and schedule buttons use the same ids and method names as in
    // JobListFragment, so both fragments must declare these three methods.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    JobMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewJobs = null;
    target.outOfDateMessage = null;
    target.contentMap = null;

    // Each listener is cleared before its field is nulled; doing it the other way round would
    // throw a NullPointerException.
    updateServicesView.setOnClickListener(null);
    updateServicesView = null;
    dispensedJobsView.setOnClickListener(null);
    dispensedJobsView = null;
    jobsMapView.setOnClickListener(null);
    jobsMapView = null;
    dismissJobView.setOnClickListener(null);
    dismissJobView = null;
    applyJobView.setOnClickListener(null);
    applyJobView = null;
    scheduleJobView.setOnClickListener(null);
    scheduleJobView = null;
  }
}
