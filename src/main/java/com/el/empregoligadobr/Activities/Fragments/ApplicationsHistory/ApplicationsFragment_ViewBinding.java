/*
 * Connects ApplicationsFragment's two view fields to views looked up by id in the inflated layout,
 * and clears them again on unbind. The constructor does the lookup, and unbind may run only once
 * per binding.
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
public class ApplicationsFragment_ViewBinding implements Unbinder {
  private ApplicationsFragment target;

  @UiThread
  public ApplicationsFragment_ViewBinding(ApplicationsFragment target, View source) {
    this.target = target;

    // The lookup throws an exception naming the field if the id is missing or the view has another
    // type, so the layout must hold both ids.
    target.emptyApplications = Utils.findRequiredViewAsType(source, R.id.ll_applications_empty, "field 'emptyApplications'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.test, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyApplications = null;
    target.recyclerView = null;
  }
}
