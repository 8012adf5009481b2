/*
 * Binds the view fields of a SchedulingsHistoryAdapter.SchedulingViewHolder to the views inside a
 * source view, and clears them again. The constructor looks up each required view by resource id
 * and casts it to the field's type before storing it on the target holder. unbind then nulls the
 * same fields and drops the target reference, so each binding can be cleared only once.
 */
package com.el.empregoligadobr.Adapters.ApplicationsHistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class SchedulingsHistoryAdapter$SchedulingViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it stays set until unbind, and null afterwards marks the bindings as
   * already cleared.
   */
  private SchedulingsHistoryAdapter.SchedulingViewHolder target;

  @UiThread
  public SchedulingsHistoryAdapter$SchedulingViewHolder_ViewBinding(
      SchedulingsHistoryAdapter.SchedulingViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the view to exist in source with the given type; the quoted field name
    // is used in the error raised when it does not.
    target.card = Utils.findRequiredViewAsType(source, R.id.cardview_scheduling_apl, "field 'card'", CardView.class);
    target.mapImage = Utils.findRequiredViewAsType(source, R.id.iv_map_scheduling_apl, "field 'mapImage'", ImageView.class);
    target.pinImage = Utils.findRequiredViewAsType(source, R.id.iv_pin_scheduling_apl, "field 'pinImage'", ImageView.class);
    target.jobTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_scheduling_apl, "field 'jobTitle'", TextView.class);
    target.jobDate = Utils.findRequiredViewAsType(source, R.id.tv_date_scheduling_apl, "field 'jobDate'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.tv_company_scheduling_apl, "field 'companyName'", TextView.class);
    target.companyAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_scheduling_apl, "field 'companyAddress'", TextView.class);
    target.interviewDate = Utils.findRequiredViewAsType(source, R.id.tv_interview_date, "field 'interviewDate'", TextView.class);
    target.interviewDiff = Utils.findRequiredViewAsType(source, R.id.tv_interview_diff, "field 'interviewDiff'", TextView.class);
    target.interviewTime = Utils.findRequiredViewAsType(source, R.id.tv_time_scheduling_apl, "field 'interviewTime'", TextView.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    target.tv_reference = Utils.findRequiredViewAsType(source, R.id.tv_reference, "field 'tv_reference'", TextView.class);
    target.tv_job_id = Utils.findRequiredViewAsType(source, R.id.tv_job_id, "field 'tv_job_id'", TextView.class);
    target.btn_info_parttime = Utils.findRequiredViewAsType(source, R.id.btn_info_parttime, "field 'btn_info_parttime'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchedulingsHistoryAdapter.SchedulingViewHolder target = this.target;
    // A second unbind finds target null and fails here instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the holder is not kept reachable from this
    // binding afterwards.
    this.target = null;

    target.card = null;
    target.mapImage = null;
    target.pinImage = null;
    target.jobTitle = null;
    target.jobDate = null;
    target.companyName = null;
    target.companyAddress = null;
    target.interviewDate = null;
    target.interviewDiff = null;
    target.interviewTime = null;
    target.tv_contact = null;
    target.tv_reference = null;
    target.tv_job_id = null;
    target.btn_info_parttime = null;
  }
}
