/*
 * Assigns TipsListActivity.tipsList from the rv_tips_list view and fails when binding if that view
 * is missing. unbind nulls the field and may run only once.
 */
package com.el.empregoligadobr.Activities.Tips;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class TipsListActivity_ViewBinding implements Unbinder {
  private TipsListActivity target;

  @UiThread
  public TipsListActivity_ViewBinding(TipsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipsListActivity_ViewBinding(TipsListActivity target, View source) {
    this.target = target;

    target.tipsList = Utils.findRequiredViewAsType(source, R.id.rv_tips_list, "field 'tipsList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsListActivity target = this.target;
    // A repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipsList = null;
  }
}
