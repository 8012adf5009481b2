/*
 * Binds BlogActivity's webView field to the R.id.webview_blog view and sets it back to null on
 * unbind. The one-argument constructor searches the activity window's decor view for that view.
 */
package com.el.empregoligadobr.Activities.Profile.Configurations;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class BlogActivity_ViewBinding implements Unbinder {
  private BlogActivity target;

  @UiThread
  public BlogActivity_ViewBinding(BlogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlogActivity_ViewBinding(BlogActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_blog, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlogActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
