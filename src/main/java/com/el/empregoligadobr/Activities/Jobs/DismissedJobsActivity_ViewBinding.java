/*
 * Connects DismissedJobsActivity's annotated fields and click handler to its views. The
 * constructor finds the recycler view and the empty panel by id and stores them in the activity.
 * It also attaches a debounced click listener to the see-jobs button that calls goToJobs. unbind
 * reverses all of this and may run only once.
 */
package com.el.empregoligadobr.Activities.Jobs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class DismissedJobsActivity_ViewBinding implements Unbinder {
  private DismissedJobsActivity target;

  private View view7f090099;

  @UiThread
  public DismissedJobsActivity_ViewBinding(DismissedJobsActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DismissedJobsActivity_ViewBinding(final DismissedJobsActivity target, View source) {
    this.target = target;

    View view;
    target.rvDismissedJobs = Utils.findRequiredViewAsType(source, R.id.rv_dismissed_jobs, "field 'rvDismissedJobs'", RecyclerView.class);
    target.llEmptyDismissedJobs = Utils.findRequiredViewAsType(source, R.id.ll_empty_dismissed_jobs, "field 'llEmptyDismissedJobs'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_dismissed_see_jobs, "method 'goToJobs'");
    view7f090099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToJobs();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DismissedJobsActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDismissedJobs = null;
    target.llEmptyDismissedJobs = null;

    // view7f090099 is kept from the constructor so the listener can be detached here.
    view7f090099.setOnClickListener(null);
    view7f090099 = null;
  }
}
