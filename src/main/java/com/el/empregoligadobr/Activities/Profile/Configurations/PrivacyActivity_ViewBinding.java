/*
 * Binds PrivacyActivity's two containers and its content layout by id, and routes clicks on the
 * timeout refresh button to reloadPrivacy through a debouncing listener. unbind nulls those fields
 * and detaches the listener, and throws if called a second time because target is already cleared.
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

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  private View reloadView;

  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type.
    target.containerTimeout = Utils.findRequiredViewAsType(source, R.id.ll_timeout, "field 'containerTimeout'", LinearLayout.class);
    target.containerPrivacy = Utils.findRequiredViewAsType(source, R.id.sv_container_privacy, "field 'containerPrivacy'", ScrollView.class);
    target.contentPrivacy = Utils.findRequiredViewAsType(source, R.id.ll_content_privacy, "field 'contentPrivacy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_timeout_refresh, "method 'reloadPrivacy'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadPrivacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerTimeout = null;
    target.containerPrivacy = null;
    target.contentPrivacy = null;

    // The button was kept only so its listener can be removed here.
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
