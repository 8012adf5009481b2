/*
 * Binds a MessagesAdapter.MessagesViewHolder to its row by finding four required views by id and
 * storing them in the holder's fields. unbind clears them again. The row layout must contain every
 * id with the matching view type, or the constructor throws.
 */
package com.el.empregoligadobr.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class MessagesAdapter$MessagesViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. A second unbind sees null and throws IllegalStateException.
   */
  private MessagesAdapter.MessagesViewHolder target;

  @UiThread
  public MessagesAdapter$MessagesViewHolder_ViewBinding(MessagesAdapter.MessagesViewHolder target, View source) {
    this.target = target;

    target.messageItem = Utils.findRequiredViewAsType(source, R.id.ll_message_item, "field 'messageItem'", LinearLayout.class);
    target.dateMessage = Utils.findRequiredViewAsType(source, R.id.tv_date_message_item, "field 'dateMessage'", TextView.class);
    target.iconMessage = Utils.findRequiredViewAsType(source, R.id.iv_icon_message_item, "field 'iconMessage'", ImageView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.tv_text_message_item, "field 'textMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesAdapter.MessagesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views after unbinding.
    target.messageItem = null;
    target.dateMessage = null;
    target.iconMessage = null;
    target.textMessage = null;
  }
}
