/*
 * Connects MainActivity's views through ButterKnife. The constructor looks up the bottom
 * navigation view and the close-tutorial button in the given root, throwing if either is missing,
 * and routes button clicks to closeTutorial. unbind undoes this exactly once.
 */
package com.el.empregoligadobr.Activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btCloseTutorial;

  /**
   * Uses the window's decor view as the search root, so views anywhere in the activity layout are
   * found.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    view = Utils.findRequiredView(source, R.id.bt_close_tutorial, "method 'closeTutorial'");
    btCloseTutorial = view;
    // The debouncing listener ignores a click that follows too closely on the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeTutorial();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation = null;

    btCloseTutorial.setOnClickListener(null);
    btCloseTutorial = null;
  }
}
