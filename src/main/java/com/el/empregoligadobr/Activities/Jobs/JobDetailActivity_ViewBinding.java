/*
 * Looks up each view the job detail screen needs by id, stores it in a field of the
 * JobDetailActivity, and wires seven clickable views to no-argument methods on that activity. The
 * constructor does every lookup in one pass and stops with an exception at the first id that is
 * missing or of the wrong type. unbind reverses this work: it nulls the activity's view fields and
 * detaches every click listener it attached. The seven click-target fields exist so unbind can
 * reach those views, four of which the activity holds no field for.
 */
package com.el.empregoligadobr.Activities.Jobs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class JobDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, so a second unbind call
   * throws.
   */
  private JobDetailActivity target;

  /**
   * Held for unbind, which clears this view's listener; the same ll_close_job view is also stored
   * in the activity's closeButton.
   */
  private View closeJobClickTarget;
  private View applyJobClickTarget;
  private View scheduleJobClickTarget;
  private View requestUpdateServiceClickTarget;
  private View goToEmpregosClickTarget;
  private View reloadJobClickTarget;
  private View showRoutesClickTarget;

  @UiThread
  public JobDetailActivity_ViewBinding(JobDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobDetailActivity_ViewBinding(final JobDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is needed both for the cast into a field and for
    // attaching the listener.
    View view;
    target.containerTimeout = Utils.findRequiredViewAsType(source, R.id.ll_timeout, "field 'containerTimeout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_job_detail, "field 'scrollView'", ScrollView.class);
    target.llContentAll = Utils.findRequiredViewAsType(source, R.id.ll_content_all_detail, "field 'llContentAll'", LinearLayout.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.rl_map_job_detail, "field 'map'", ImageView.class);
    target.tvJobID = Utils.findRequiredViewAsType(source, R.id.tv_job_id, "field 'tvJobID'", TextView.class);
    target.jobName = Utils.findRequiredViewAsType(source, R.id.tv_job_name_detail, "field 'jobName'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name_detail, "field 'companyName'", TextView.class);
    target.jobAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'jobAddress'", TextView.class);
    target.contractTv = Utils.findRequiredViewAsType(source, R.id.tv_contract, "field 'contractTv'", TextView.class);
    target.tv_contract_label = Utils.findRequiredViewAsType(source, R.id.tv_contract_label, "field 'tv_contract_label'", TextView.class);
    target.salaryContainer = Utils.findRequiredViewAsType(source, R.id.ll_salary_container_detail, "field 'salaryContainer'", LinearLayout.class);
    target.salaryJob = Utils.findRequiredViewAsType(source, R.id.tv_salary_detail, "field 'salaryJob'", TextView.class);
    target.workingHoursContainer = Utils.findRequiredViewAsType(source, R.id.ll_work_hours_container_detail, "field 'workingHoursContainer'", LinearLayout.class);
    target.workingHours = Utils.findRequiredViewAsType(source, R.id.tv_work_hours_detail, "field 'workingHours'", TextView.class);
    target.jobDescription = Utils.findRequiredViewAsType(source, R.id.tv_description_detail, "field 'jobDescription'", TextView.class);
    target.jobButtons = Utils.findRequiredViewAsType(source, R.id.ll_job_buttons, "field 'jobButtons'", LinearLayout.class);
    // The description names both the field and the method, so a missing ll_close_job reports both
    // bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.ll_close_job, "field 'closeButton' and method 'cancelJob'");
    // castView checks the same view against LinearLayout and throws with the field description on
    // a mismatch.
    target.closeButton = Utils.castView(view, R.id.ll_close_job, "field 'closeButton'", LinearLayout.class);
    closeJobClickTarget = view;
    // In the library, debouncing listeners share one enabled flag, so a second tap on any bound
    // view before the main thread re-enables it is ignored; a double tap therefore calls cancelJob
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on; cancelJob takes no arguments.
        target.cancelJob();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_apply_job, "field 'applyButton' and method 'applyJob'");
    target.applyButton = Utils.castView(view, R.id.ll_apply_job, "field 'applyButton'", LinearLayout.class);
    applyJobClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyJob();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scheduling_job, "field 'schedulingButton' and method 'scheduleJob'");
    target.schedulingButton = Utils.castView(view, R.id.ll_scheduling_job, "field 'schedulingButton'", LinearLayout.class);
    scheduleJobClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scheduleJob();
      }
    });
    target.jobDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance_detail, "field 'jobDistance'", TextView.class);
    target.contentDetail = Utils.findRequiredViewAsType(source, R.id.content_detail, "field 'contentDetail'", FrameLayout.class);
    target.empregosFlow = Utils.findRequiredViewAsType(source, R.id.rl_empregos_flow, "field 'empregosFlow'", RelativeLayout.class);
    target.textEmpregosFlow = Utils.findRequiredViewAsType(source, R.id.tv_empregos_flow_text, "field 'textEmpregosFlow'", TextView.class);
    target.normalJobContent = Utils.findRequiredViewAsType(source, R.id.ll_normal_job, "field 'normalJobContent'", LinearLayout.class);
    target.iv_pin = Utils.findRequiredViewAsType(source, R.id.iv_pin, "field 'iv_pin'", ImageView.class);
    target.btn_info_parttime = Utils.findRequiredViewAsType(source, R.id.btn_info_parttime, "field 'btn_info_parttime'", ImageView.class);
    target.tv_parttime_label = Utils.findRequiredViewAsType(source, R.id.tv_parttime_label, "field 'tv_parttime_label'", TextView.class);
    target.interview_address_block = Utils.findRequiredViewAsType(source, R.id.interview_address_block, "field 'interview_address_block'", LinearLayout.class);
    target.interview_video_link_block = Utils.findRequiredViewAsType(source, R.id.interview_video_link_block, "field 'interview_video_link_block'", LinearLayout.class);
    target.hard_skills_block = Utils.findRequiredViewAsType(source, R.id.ll_hard_skills, "field 'hard_skills_block'", LinearLayout.class);
    // Bound only by method, so the activity keeps no field for bt_update_services, and the
    // click-target field is this binding's only reference to it.
    view = Utils.findRequiredView(source, R.id.bt_update_services, "method 'requestUpdateService'");
    requestUpdateServiceClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestUpdateService();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_empregos_flow, "method 'goToEmpregos'");
    goToEmpregosClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToEmpregos();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_timeout_refresh, "method 'reloadJob'");
    reloadJobClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadJob();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_get_there_detail, "method 'showRoutes'");
    showRoutesClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRoutes();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the view fields can still be
    // nulled through it.
    JobDetailActivity target = this.target;
    // A second call after target was cleared stops here instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled, so the activity no longer holds the view
    // hierarchy after unbinding.
    target.containerTimeout = null;
    target.scrollView = null;
    target.llContentAll = null;
    target.map = null;
    target.tvJobID = null;
    target.jobName = null;
    target.companyName = null;
    target.jobAddress = null;
    target.contractTv = null;
    target.tv_contract_label = null;
    target.salaryContainer = null;
    target.salaryJob = null;
    target.workingHoursContainer = null;
    target.workingHours = null;
    target.jobDescription = null;
    target.jobButtons = null;
    target.closeButton = null;
    target.applyButton = null;
    target.schedulingButton = null;
    target.jobDistance = null;
    target.contentDetail = null;
    target.empregosFlow = null;
    target.textEmpregosFlow = null;
    target.normalJobContent = null;
    target.iv_pin = null;
    target.btn_info_parttime = null;
    target.tv_parttime_label = null;
    target.interview_address_block = null;
    target.interview_video_link_block = null;
    target.hard_skills_block = null;

    // Removing each listener drops the anonymous listener's reference to the activity, and a later
    // tap on the view no longer calls into it; the field is nulled afterwards so this instance
    // keeps no views either.
    closeJobClickTarget.setOnClickListener(null);
    closeJobClickTarget = null;
    applyJobClickTarget.setOnClickListener(null);
    applyJobClickTarget = null;
    scheduleJobClickTarget.setOnClickListener(null);
    scheduleJobClickTarget = null;
    requestUpdateServiceClickTarget.setOnClickListener(null);
    requestUpdateServiceClickTarget = null;
    goToEmpregosClickTarget.setOnClickListener(null);
    goToEmpregosClickTarget = null;
    reloadJobClickTarget.setOnClickListener(null);
    reloadJobClickTarget = null;
    showRoutesClickTarget.setOnClickListener(null);
    showRoutesClickTarget = null;
  }
}
