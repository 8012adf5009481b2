/*
 * Links a job map row's holder to its sixteen views by id: the Uber card and its button, the
 * regular job card, and the text, image and layout views for title, company, location, salary,
 * hours, contract, date and the scheduling pill. Each lookup names the field it fills, so a row
 * lacking one of these ids, or holding a view of another type there, fails at bind time with that
 * field's name. unbind drops every one of these references so the holder no longer keeps the row's
 * views.
 */
package com.el.empregoligadobr.Adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class JobsMapAdapter$JobMapViewHolder_ViewBinding implements Unbinder {
  private JobsMapAdapter.JobMapViewHolder target;

  @UiThread
  public JobsMapAdapter$JobMapViewHolder_ViewBinding(JobsMapAdapter.JobMapViewHolder target,
      View source) {
    this.target = target;

    // Both cards come from the same row; JobsMapAdapter shows one of them and hides the other.
    target.uberCard = Utils.findRequiredViewAsType(source, R.id.cv_map_uber, "field 'uberCard'", CardView.class);
    target.cardJob = Utils.findRequiredViewAsType(source, R.id.cv_map_job, "field 'cardJob'", CardView.class);
    target.tvJobNameList = Utils.findRequiredViewAsType(source, R.id.tv_job_name_list, "field 'tvJobNameList'", TextView.class);
    target.tvCompanyNameList = Utils.findRequiredViewAsType(source, R.id.tv_company_name_list, "field 'tvCompanyNameList'", TextView.class);
    target.tvLocationJobList = Utils.findRequiredViewAsType(source, R.id.tv_location_job_list, "field 'tvLocationJobList'", TextView.class);
    target.tvSalaryList = Utils.findRequiredViewAsType(source, R.id.tv_salary_list, "field 'tvSalaryList'", TextView.class);
    target.tvWorkHoursList = Utils.findRequiredViewAsType(source, R.id.tv_work_hours_list, "field 'tvWorkHoursList'", TextView.class);
    target.tv_contract = Utils.findRequiredViewAsType(source, R.id.tv_contract, "field 'tv_contract'", TextView.class);
    target.tv_contract_label = Utils.findRequiredViewAsType(source, R.id.tv_contract_label, "field 'tv_contract_label'", TextView.class);
    target.llSalary = Utils.findRequiredViewAsType(source, R.id.ll_salary_jobcard, "field 'llSalary'", LinearLayout.class);
    target.llWorkHours = Utils.findRequiredViewAsType(source, R.id.ll_work_hours_jobcard, "field 'llWorkHours'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date_job, "field 'tvDate'", TextView.class);
    target.ivSalary = Utils.findRequiredViewAsType(source, R.id.iv_salary, "field 'ivSalary'", ImageView.class);
    target.ivWorkHours = Utils.findRequiredViewAsType(source, R.id.iv_work_hours, "field 'ivWorkHours'", ImageView.class);
    // The pill is shown or hidden by the adapter's color and Uber steps, so it must exist in every
    // row.
    target.tvSchedulingPill = Utils.findRequiredViewAsType(source, R.id.tv_scheduling_pill, "field 'tvSchedulingPill'", TextView.class);
    target.uberButton = Utils.findRequiredViewAsType(source, R.id.bt_uber_button, "field 'uberButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobsMapAdapter.JobMapViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind throw rather than run twice.
    this.target = null;

    target.uberCard = null;
    target.cardJob = null;
    target.tvJobNameList = null;
    target.tvCompanyNameList = null;
    target.tvLocationJobList = null;
    target.tvSalaryList = null;
    target.tvWorkHoursList = null;
    target.tv_contract = null;
    target.tv_contract_label = null;
    target.llSalary = null;
    target.llWorkHours = null;
    target.tvDate = null;
    target.ivSalary = null;
    target.ivWorkHours = null;
    target.tvSchedulingPill = null;
    target.uberButton = null;
  }
}
