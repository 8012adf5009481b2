/*
 * Finds the views of the interview scheduling screen by id, assigns them to fields of
 * SchedulingActivity, and connects four clickable views to its no-argument methods
 * chooseDateAlert, scheduleInterview, showRoutes and reloadJob. Any missing or mistyped required
 * view stops construction with an exception naming the field. unbind nulls those fields and
 * removes the listeners, and it may be called only once.
 */
package com.el.empregoligadobr.Activities.Jobs;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class SchedulingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; while it is null, any further unbind call throws.
   */
  private SchedulingActivity target;

  /**
   * Kept so unbind can remove the listener from bt_choose_date.
   */
  private View chooseDateClickTarget;
  private View scheduleClickTarget;
  private View getThereClickTarget;
  /**
   * bt_timeout_refresh is bound only by method, so this field is the only handle unbind has on it.
   */
  private View reloadJobClickTarget;

  @UiThread
  public SchedulingActivity_ViewBinding(SchedulingActivity target) {
    // Searching from the decor view requires the activity's content view to be set first, or the
    // first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchedulingActivity_ViewBinding(final SchedulingActivity target, View source) {
    this.target = target;

    View view;
    target.jobName = Utils.findRequiredViewAsType(source, R.id.tv_job_name_scheduling, "field 'jobName'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name_scheduling, "field 'companyName'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.iv_map_scheduling, "field 'mapView'", ImageView.class);
    target.pin = Utils.findRequiredViewAsType(source, R.id.iv_pin_scheduling, "field 'pin'", ImageView.class);
    target.interviewAdress = Utils.findRequiredViewAsType(source, R.id.tv_interview_address, "field 'interviewAdress'", TextView.class);
    target.workAddress = Utils.findRequiredViewAsType(source, R.id.tv_work_address, "field 'workAddress'", TextView.class);
    target.containerDates = Utils.findRequiredViewAsType(source, R.id.ll_container_dates, "field 'containerDates'", LinearLayout.class);
    // separator is taken as a plain View, so no type check is made for it.
    target.separator = Utils.findRequiredView(source, R.id.view_separator, "field 'separator'");
    view = Utils.findRequiredView(source, R.id.bt_choose_date, "field 'chooseDateButton' and method 'chooseDateAlert'");
    // The same view becomes chooseDateButton once castView confirms it is a Button.
    target.chooseDateButton = Utils.castView(view, R.id.bt_choose_date, "field 'chooseDateButton'", Button.class);
    chooseDateClickTarget = view;
    // Debounced, so a quick repeated tap does not run chooseDateAlert twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDateAlert();
      }
    });
    // The description lists both the field and the method, so a missing bt_schedule reports both
    // bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.bt_schedule, "field 'scheduleButton' and method 'scheduleInterview'");
    target.scheduleButton = Utils.castView(view, R.id.bt_schedule, "field 'scheduleButton'", Button.class);
    scheduleClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // scheduleInterview runs once per accepted tap; the tapped view is not passed on.
        target.scheduleInterview();
      }
    });
    target.distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'distance'", TextView.class);
    target.containerScheduling = Utils.findRequiredViewAsType(source, R.id.fl_container_scheduling, "field 'containerScheduling'", FrameLayout.class);
    target.containerTimeout = Utils.findRequiredViewAsType(source, R.id.ll_timeout, "field 'containerTimeout'", LinearLayout.class);
    target.interview_address_block = Utils.findRequiredViewAsType(source, R.id.interview_address_block, "field 'interview_address_block'", LinearLayout.class);
    target.interview_video_link_block = Utils.findRequiredViewAsType(source, R.id.interview_video_link_block, "field 'interview_video_link_block'", LinearLayout.class);
    target.tv_parttime_label = Utils.findRequiredViewAsType(source, R.id.tv_parttime_label, "field 'tv_parttime_label'", TextView.class);
    target.work_address_block = Utils.findRequiredViewAsType(source, R.id.work_address_block, "field 'work_address_block'", LinearLayout.class);
    // One view feeds the bt_get_there field and the no-argument showRoutes.
    view = Utils.findRequiredView(source, R.id.bt_get_there, "field 'bt_get_there', method 'showRoutes', and method 'showRoutes'");
    // Typed cast to Button; if bt_get_there is another kind of widget, this throws before any
    // listener is set.
    target.bt_get_there = Utils.castView(view, R.id.bt_get_there, "field 'bt_get_there'", Button.class);
    getThereClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRoutes();
      }
    });
    target.btn_info_parttime = Utils.findRequiredViewAsType(source, R.id.btn_info_parttime, "field 'btn_info_parttime'", ImageView.class);
    // Only a click handler is attached here; the activity holds no field for this view.
    view = Utils.findRequiredView(source, R.id.bt_timeout_refresh, "method 'reloadJob'");
    reloadJobClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadJob();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps access to the activity after the field is cleared.
    SchedulingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each nulled field matches one assigned in the constructor, so the activity no longer holds
    // these views.
    target.jobName = null;
    target.companyName = null;
    target.mapView = null;
    target.pin = null;
    target.interviewAdress = null;
    target.workAddress = null;
    target.containerDates = null;
    target.separator = null;
    target.chooseDateButton = null;
    target.scheduleButton = null;
    target.distance = null;
    target.containerScheduling = null;
    target.containerTimeout = null;
    target.interview_address_block = null;
    target.interview_video_link_block = null;
    target.tv_parttime_label = null;
    target.work_address_block = null;
    target.bt_get_there = null;
    target.btn_info_parttime = null;

    // Listeners are detached before the references are dropped, so a later tap on a view still on
    // screen cannot call into the activity.
    chooseDateClickTarget.setOnClickListener(null);
    chooseDateClickTarget = null;
    scheduleClickTarget.setOnClickListener(null);
    scheduleClickTarget = null;
    getThereClickTarget.setOnClickListener(null);
    getThereClickTarget = null;
    reloadJobClickTarget.setOnClickListener(null);
    reloadJobClickTarget = null;
  }
}
