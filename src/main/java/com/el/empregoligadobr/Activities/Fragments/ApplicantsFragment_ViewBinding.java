/*
 * Connects an ApplicantsFragment to its inflated layout. The constructor looks up the two
 * containers, the pager and the tab layout by id, writes them into the fragment's fields, and
 * wires the timeout refresh button to reloadApplications; unbind reverses both.
 */
package com.el.empregoligadobr.Activities.Fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;
import com.google.android.material.tabs.TabLayout;

public class ApplicantsFragment_ViewBinding implements Unbinder {
  private ApplicantsFragment target;

  /**
   * Kept so unbind can detach the click listener set on the refresh button.
   */
  private View view7f0900d1;

  @UiThread
  public ApplicantsFragment_ViewBinding(final ApplicantsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another view type, so the layout must contain
    // all of them.
    target.containerAllApplications = Utils.findRequiredViewAsType(source, R.id.rl_container_all_applications, "field 'containerAllApplications'", RelativeLayout.class);
    target.containerTimeout = Utils.findRequiredViewAsType(source, R.id.ll_timeout, "field 'containerTimeout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_timeout_refresh, "method 'reloadApplications'");
    view7f0900d1 = view;
    // The debouncing listener drops clicks that follow right after another, so rapid taps trigger
    // one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadApplications();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicantsFragment target = this.target;
    // The target is cleared on the first call, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerAllApplications = null;
    target.containerTimeout = null;
    target.viewPager = null;
    target.tabLayout = null;

    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
  }
}
