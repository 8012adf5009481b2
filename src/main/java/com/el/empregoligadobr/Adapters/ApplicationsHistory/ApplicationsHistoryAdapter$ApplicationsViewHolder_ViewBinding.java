/*
 * Looks up each view of an application history card by its resource id and stores it in the
 * matching field of an ApplicationsHistoryAdapter.ApplicationsViewHolder, and later clears those
 * fields again. The constructor does every lookup at once, so a card layout lacking one of these
 * ids, or holding a view of another class under one, fails while the holder is built rather than
 * during binding. unbind reverses the work and can run only once per instance, because it first
 * drops its own reference to the holder.
 */
package com.el.empregoligadobr.Adapters.ApplicationsHistory;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class ApplicationsHistoryAdapter$ApplicationsViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private ApplicationsHistoryAdapter.ApplicationsViewHolder target;

  @UiThread
  public ApplicationsHistoryAdapter$ApplicationsViewHolder_ViewBinding(
      ApplicationsHistoryAdapter.ApplicationsViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent from source or the view found is not of the requested class.
    target.mapImage = Utils.findRequiredViewAsType(source, R.id.iv_map_card_item, "field 'mapImage'", ImageView.class);
    target.pin = Utils.findRequiredViewAsType(source, R.id.iv_pin_card_item, "field 'pin'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_card_item, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date_card_item, "field 'date'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.tv_company_card_item, "field 'company'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.tv_distance_card_item, "field 'distance'", TextView.class);
    // The three step balls are fetched as plain View with no type check, so any view class in the
    // layout is accepted for them.
    target.sendBall = Utils.findRequiredView(source, R.id.send_ball, "field 'sendBall'");
    target.sendText = Utils.findRequiredViewAsType(source, R.id.tv_send_text, "field 'sendText'", TextView.class);
    target.checkSend = Utils.findRequiredViewAsType(source, R.id.iv_check_send, "field 'checkSend'", ImageView.class);
    target.doubtSend = Utils.findRequiredViewAsType(source, R.id.ib_doubt_send, "field 'doubtSend'", ImageButton.class);
    target.analysisBall = Utils.findRequiredView(source, R.id.analysis_ball, "field 'analysisBall'");
    target.analysisText = Utils.findRequiredViewAsType(source, R.id.tv_analysis_text, "field 'analysisText'", TextView.class);
    target.checkAnalysis = Utils.findRequiredViewAsType(source, R.id.iv_check_analysis, "field 'checkAnalysis'", ImageView.class);
    target.doubtAnalysis = Utils.findRequiredViewAsType(source, R.id.ib_doubt_analysis, "field 'doubtAnalysis'", ImageButton.class);
    target.endedBall = Utils.findRequiredView(source, R.id.ended_ball, "field 'endedBall'");
    target.endedText = Utils.findRequiredViewAsType(source, R.id.tv_ended_text, "field 'endedText'", TextView.class);
    target.checkEnded = Utils.findRequiredViewAsType(source, R.id.iv_check_ended, "field 'checkEnded'", ImageView.class);
    target.doubtEnded = Utils.findRequiredViewAsType(source, R.id.ib_doubt_ended, "field 'doubtEnded'", ImageButton.class);
    target.tv_job_id = Utils.findRequiredViewAsType(source, R.id.tv_job_id, "field 'tv_job_id'", TextView.class);
    target.btn_info_parttime = Utils.findRequiredViewAsType(source, R.id.btn_info_parttime, "field 'btn_info_parttime'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationsHistoryAdapter.ApplicationsViewHolder target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the card's views from the holder; any later read of these
    // fields sees null.
    target.mapImage = null;
    target.pin = null;
    target.title = null;
    target.date = null;
    target.company = null;
    target.distance = null;
    target.sendBall = null;
    target.sendText = null;
    target.checkSend = null;
    target.doubtSend = null;
    target.analysisBall = null;
    target.analysisText = null;
    target.checkAnalysis = null;
    target.doubtAnalysis = null;
    target.endedBall = null;
    target.endedText = null;
    target.checkEnded = null;
    target.doubtEnded = null;
    target.tv_job_id = null;
    target.btn_info_parttime = null;
  }
}
