/*
 * Links the recyclerView field of CentralTipsDetailActivity to the RecyclerView in the layout, and
 * clears it on unbind.
 */
package com.el.empregoligadobr.Activities.Tips;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class CentralTipsDetailActivity_ViewBinding implements Unbinder {
  private CentralTipsDetailActivity target;

  @UiThread
  public CentralTipsDetailActivity_ViewBinding(CentralTipsDetailActivity target) {
    // Uses the decor view as the root, so the layout must be inflated beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CentralTipsDetailActivity_ViewBinding(CentralTipsDetailActivity target, View source) {
    this.target = target;

    // Fails with an exception naming 'recyclerView' if the id is missing or belongs to another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_central_tips_detail, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CentralTipsDetailActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
