/*
 * Binds seven view fields of HistoryChangingLifesActivity to the layout and routes taps on the
 * favorite button to setAsFavorite. All lookups happen in the constructor, in field order. unbind
 * clears every field and the button's listener, after which the binding cannot be used again.
 */
package com.el.empregoligadobr.Activities.Tips;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class HistoryChangingLifesActivity_ViewBinding implements Unbinder {
  private HistoryChangingLifesActivity target;

  /**
   * Holds the favorite button so unbind can remove its click listener.
   */
  private View view7f09019f;

  @UiThread
  public HistoryChangingLifesActivity_ViewBinding(HistoryChangingLifesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryChangingLifesActivity_ViewBinding(final HistoryChangingLifesActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleHistory = Utils.findRequiredViewAsType(source, R.id.tv_title_history, "field 'titleHistory'", TextView.class);
    // The favorite button is fetched once as a plain View, then cast for the field and reused for
    // the listener, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.ib_favorite_history, "field 'ibFavorite' and method 'setAsFavorite'");
    // castView throws if the view is not an ImageButton, and names the field in the message.
    target.ibFavorite = Utils.castView(view, R.id.ib_favorite_history, "field 'ibFavorite'", ImageButton.class);
    view7f09019f = view;
    // The debouncing listener drops a second click delivered before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAsFavorite();
      }
    });
    // The remaining lookups throw on a missing id or a wrong type.
    target.imageHistory = Utils.findRequiredViewAsType(source, R.id.iv_image_history, "field 'imageHistory'", ImageView.class);
    target.titleQuoteHistory = Utils.findRequiredViewAsType(source, R.id.tv_title_quote_history, "field 'titleQuoteHistory'", TextView.class);
    target.quoteHistory = Utils.findRequiredViewAsType(source, R.id.tv_quote_history, "field 'quoteHistory'", TextView.class);
    target.textHistory = Utils.findRequiredViewAsType(source, R.id.tv_text_history, "field 'textHistory'", TextView.class);
    target.continueTextHistory = Utils.findRequiredViewAsType(source, R.id.tv_continue_text_history, "field 'continueTextHistory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryChangingLifesActivity target = this.target;
    // Prevents a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHistory = null;
    target.ibFavorite = null;
    target.imageHistory = null;
    target.titleQuoteHistory = null;
    target.quoteHistory = null;
    target.textHistory = null;
    target.continueTextHistory = null;

    // Removing the listener releases its reference back to the activity.
    view7f09019f.setOnClickListener(null);
    view7f09019f = null;
  }
}
