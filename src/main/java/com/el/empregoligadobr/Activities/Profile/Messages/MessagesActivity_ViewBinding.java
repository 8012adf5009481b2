/*
 * Binds the rvMessages field of MessagesActivity to the RecyclerView found under the given root,
 * and nulls it on unbind.
 */
package com.el.empregoligadobr.Activities.Profile.Messages;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class MessagesActivity_ViewBinding implements Unbinder {
  private MessagesActivity target;

  @UiThread
  public MessagesActivity_ViewBinding(MessagesActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessagesActivity_ViewBinding(MessagesActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.rvMessages = Utils.findRequiredViewAsType(source, R.id.rv_messages_list, "field 'rvMessages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesActivity target = this.target;
    // Rejects a second unbind with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMessages = null;
  }
}
