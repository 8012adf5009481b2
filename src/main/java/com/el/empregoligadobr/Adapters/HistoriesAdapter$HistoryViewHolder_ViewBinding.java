/*
 * Links a history row's holder to its image button by finding the ib_history view inside the row,
 * and clears that link on unbind.
 */
package com.el.empregoligadobr.Adapters;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class HistoriesAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
  private HistoriesAdapter.HistoryViewHolder target;

  @UiThread
  public HistoriesAdapter$HistoryViewHolder_ViewBinding(HistoriesAdapter.HistoryViewHolder target,
      View source) {
    this.target = target;

    target.historyImage = Utils.findRequiredViewAsType(source, R.id.ib_history, "field 'historyImage'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoriesAdapter.HistoryViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyImage = null;
  }
}
