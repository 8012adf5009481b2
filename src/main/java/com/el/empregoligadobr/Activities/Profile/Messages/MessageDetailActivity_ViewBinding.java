/*
 * Attaches the date and text fields of MessageDetailActivity to their TextViews under the given
 * root, and clears them again on unbind.
 */
package com.el.empregoligadobr.Activities.Profile.Messages;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  @UiThread
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    // Defaults the search root to the activity's decor view, so the layout must be inflated first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
    this.target = target;

    // Throws if either view is missing or is not a TextView.
    target.dateText = Utils.findRequiredViewAsType(source, R.id.tv_date_message_detail, "field 'dateText'", TextView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.tv_text_message_detail, "field 'textMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailActivity target = this.target;
    // A second unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateText = null;
    target.textMessage = null;
  }
}
