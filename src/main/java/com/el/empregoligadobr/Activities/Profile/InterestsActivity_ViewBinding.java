/*
 * Connects InterestsActivity's @BindView fields and @OnClick methods to the views of its layout.
 * The constructor finds each required view by id, casts it into the matching field, and wires the
 * done and refresh buttons through DebouncingOnClickListener to selectInterest and reloadProfile.
 * It keeps those two buttons so that unbind can detach their listeners after nulling the fields.
 * unbind may run only once.
 */
package com.el.empregoligadobr.Activities.Profile;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.diegodobelo.expandingview.ExpandingList;
import com.el.empregoligadobr.R;

public class InterestsActivity_ViewBinding implements Unbinder {
  private InterestsActivity target;

  private View view7f09009b;

  private View view7f0900d1;

  @UiThread
  public InterestsActivity_ViewBinding(InterestsActivity target) {
    // Uses the window's decor view as the root, so it only finds the views once setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterestsActivity_ViewBinding(final InterestsActivity target, View source) {
    this.target = target;

    View view;
    // The Utils lookups throw when the id is missing or the view has the wrong type, and the error
    // message names the field or method.
    target.containerPositions = Utils.findRequiredViewAsType(source, R.id.ll_container_positions, "field 'containerPositions'", LinearLayout.class);
    target.containerTimeout = Utils.findRequiredViewAsType(source, R.id.ll_timeout, "field 'containerTimeout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_done_interests, "field 'doneButton' and method 'selectInterest'");
    target.doneButton = Utils.castView(view, R.id.bt_done_interests, "field 'doneButton'", Button.class);
    view7f09009b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectInterest();
      }
    });
    target.expandingList = Utils.findRequiredViewAsType(source, R.id.lvAreas, "field 'expandingList'", ExpandingList.class);
    view = Utils.findRequiredView(source, R.id.bt_timeout_refresh, "method 'reloadProfile'");
    view7f0900d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadProfile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestsActivity target = this.target;
    // A second call fails here, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerPositions = null;
    target.containerTimeout = null;
    target.doneButton = null;
    target.expandingList = null;

    view7f09009b.setOnClickListener(null);
    view7f09009b = null;
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
  }
}
