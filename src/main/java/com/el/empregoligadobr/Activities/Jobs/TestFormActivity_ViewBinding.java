/*
 * Wires TestFormActivity's webView field to the wv_testform view in its layout and clears it again
 * on unbind, following the ButterKnife binding pattern.
 */
package com.el.empregoligadobr.Activities.Jobs;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class TestFormActivity_ViewBinding implements Unbinder {
  private TestFormActivity target;

  @UiThread
  public TestFormActivity_ViewBinding(TestFormActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestFormActivity_ViewBinding(TestFormActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_testform, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestFormActivity target = this.target;
    // A second unbind throws, since target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
