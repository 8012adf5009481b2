/*
 * Fills each field of an InvitesAdapter.InvitesViewHolder with the view of the matching resource
 * id in an invite card, and clears them again on unbind. All lookups run in the constructor, so a
 * card layout lacking one of these ids, or holding a view of another class there, fails when the
 * holder is created. unbind can run only once per instance, because it drops its own reference to
 * the holder first.
 */
package com.el.empregoligadobr.Adapters.ApplicationsHistory;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class InvitesAdapter$InvitesViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it is null after unbind, which marks the binding as cleared.
   */
  private InvitesAdapter.InvitesViewHolder target;

  @UiThread
  public InvitesAdapter$InvitesViewHolder_ViewBinding(InvitesAdapter.InvitesViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the view is absent or
    // is not of the given class, for example a non-CardView under cardview_invite.
    target.card = Utils.findRequiredViewAsType(source, R.id.cardview_invite, "field 'card'", CardView.class);
    target.mapImage = Utils.findRequiredViewAsType(source, R.id.iv_invite_map, "field 'mapImage'", ImageView.class);
    target.pinImage = Utils.findRequiredViewAsType(source, R.id.iv_invite_pin, "field 'pinImage'", ImageView.class);
    target.jobTitle = Utils.findRequiredViewAsType(source, R.id.tv_invite_title, "field 'jobTitle'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.tv_invite_company, "field 'companyName'", TextView.class);
    target.companyAddress = Utils.findRequiredViewAsType(source, R.id.tv_invite_address, "field 'companyAddress'", TextView.class);
    target.interviewDate = Utils.findRequiredViewAsType(source, R.id.tv_invite_interview_date, "field 'interviewDate'", TextView.class);
    target.interviewDiff = Utils.findRequiredViewAsType(source, R.id.tv_invite_interview_diff, "field 'interviewDiff'", TextView.class);
    target.interviewTime = Utils.findRequiredViewAsType(source, R.id.tv_invite_time, "field 'interviewTime'", TextView.class);
    target.inviteScheduling = Utils.findRequiredViewAsType(source, R.id.bt_invite_scheduling, "field 'inviteScheduling'", Button.class);
    target.tv_job_id = Utils.findRequiredViewAsType(source, R.id.tv_job_id, "field 'tv_job_id'", TextView.class);
    target.btn_info_parttime = Utils.findRequiredViewAsType(source, R.id.btn_info_parttime, "field 'btn_info_parttime'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitesAdapter.InvitesViewHolder target = this.target;
    // Calling unbind twice throws here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, every bound field of the holder is null.
    target.card = null;
    target.mapImage = null;
    target.pinImage = null;
    target.jobTitle = null;
    target.companyName = null;
    target.companyAddress = null;
    target.interviewDate = null;
    target.interviewDiff = null;
    target.interviewTime = null;
    target.inviteScheduling = null;
    target.tv_job_id = null;
    target.btn_info_parttime = null;
  }
}
