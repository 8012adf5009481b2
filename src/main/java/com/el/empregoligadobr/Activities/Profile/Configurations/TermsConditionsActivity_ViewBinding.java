/*
 * Binds the timeout container, conditions scroll view and terms container of
 * TermsConditionsActivity to views in the layout. It also wires the refresh button to call
 * reloadConditions on that activity. The constructor does every lookup at once and unbind undoes
 * them, so unbind can succeed only once per binding.
 */
package com.el.empregoligadobr.Activities.Profile.Configurations;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class TermsConditionsActivity_ViewBinding implements Unbinder {
  private TermsConditionsActivity target;

  /**
   * Keeps the refresh button so unbind can later detach its click listener.
   */
  private View view7f0900d1;

  @UiThread
  public TermsConditionsActivity_ViewBinding(TermsConditionsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsConditionsActivity_ViewBinding(final TermsConditionsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type, and names
    // the field in the message.
    target.containerTimeout = Utils.findRequiredViewAsType(source, R.id.ll_timeout, "field 'containerTimeout'", LinearLayout.class);
    target.containerConditions = Utils.findRequiredViewAsType(source, R.id.sv_content_conditions, "field 'containerConditions'", ScrollView.class);
    target.contentTerms = Utils.findRequiredViewAsType(source, R.id.ll_content_terms, "field 'contentTerms'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_timeout_refresh, "method 'reloadConditions'");
    view7f0900d1 = view;
    // The debouncing listener drops a click that arrives while the previous one is still being
    // delivered, so a double tap triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadConditions();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsConditionsActivity target = this.target;
    // A second call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerTimeout = null;
    target.containerConditions = null;
    target.contentTerms = null;

    // Detaching the listener drops the anonymous class's reference back to the activity.
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
  }
}
