/*
 * Fills FilterJobsActivity's emptyResults and recyclerView fields from the given root view, and
 * fails if either id is missing or has the wrong type. unbind clears both fields and the stored
 * target.
 */
package com.el.empregoligadobr.Activities.Jobs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class FilterJobsActivity_ViewBinding implements Unbinder {
  private FilterJobsActivity target;

  @UiThread
  public FilterJobsActivity_ViewBinding(FilterJobsActivity target) {
    // The decor view root means the activity's content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterJobsActivity_ViewBinding(FilterJobsActivity target, View source) {
    this.target = target;

    target.emptyResults = Utils.findRequiredViewAsType(source, R.id.ll_empty_results, "field 'emptyResults'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_results, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterJobsActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyResults = null;
    target.recyclerView = null;
  }
}
