/*
 * Fills each view field of DismissedJobsAdapter.DismissedJobViewHolder from the item layout when
 * constructed, and is the ButterKnife Unbinder that clears those same fields again on unbind.
 */
package com.el.empregoligadobr.Adapters;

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

public class DismissedJobsAdapter$DismissedJobViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder so unbind can reach its fields; setting it to null after the first
   * unbind is what marks this binding as cleared.
   */
  private DismissedJobsAdapter.DismissedJobViewHolder target;

  @UiThread
  public DismissedJobsAdapter$DismissedJobViewHolder_ViewBinding(
      DismissedJobsAdapter.DismissedJobViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted field description is used in that error message.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cv_dismissed_job, "field 'cardView'", CardView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.iv_map_dismissed, "field 'map'", ImageView.class);
    target.pin = Utils.findRequiredViewAsType(source, R.id.iv_pin_dismissed, "field 'pin'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_dismissed, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date_dismissed, "field 'date'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.tv_company_dismissed, "field 'company'", TextView.class);
    target.cityDistance = Utils.findRequiredViewAsType(source, R.id.tv_city_distance_dismissed, "field 'cityDistance'", TextView.class);
    target.schedullingButton = Utils.findRequiredViewAsType(source, R.id.bt_scheduling_dismissed, "field 'schedullingButton'", Button.class);
    target.applicantButton = Utils.findRequiredViewAsType(source, R.id.bt_applicant_dismissed, "field 'applicantButton'", Button.class);
    target.btn_info_parttime = Utils.findRequiredViewAsType(source, R.id.btn_info_parttime, "field 'btn_info_parttime'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DismissedJobsAdapter.DismissedJobViewHolder target = this.target;
    // A second unbind throws instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the item's views.
    target.cardView = null;
    target.map = null;
    target.pin = null;
    target.title = null;
    target.date = null;
    target.company = null;
    target.cityDistance = null;
    target.schedullingButton = null;
    target.applicantButton = null;
    target.btn_info_parttime = null;
  }
}
