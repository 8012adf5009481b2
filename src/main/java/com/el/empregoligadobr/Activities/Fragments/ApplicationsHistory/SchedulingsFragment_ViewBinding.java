/*
 * Binds SchedulingsFragment's list field and empty-panel field to their views by id on
 * construction, and releases them on unbind.
 */
package com.el.empregoligadobr.Activities.Fragments.ApplicationsHistory;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

/**
 * Please do not change this code.
 * It is possible to lose your modifications if this file is regenerated!
 */
public class SchedulingsFragment_ViewBinding implements Unbinder {
  private SchedulingsFragment target;

  @UiThread
  public SchedulingsFragment_ViewBinding(SchedulingsFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or if the view's class does not match the field's type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.test, "field 'recyclerView'", RecyclerView.class);
    target.emptySchedulings = Utils.findRequiredViewAsType(source, R.id.ll_scheduling_empty, "field 'emptySchedulings'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchedulingsFragment target = this.target;
    // A second unbind on the same binding reaches this check and throws, since the first call
    // already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptySchedulings = null;
  }
}
