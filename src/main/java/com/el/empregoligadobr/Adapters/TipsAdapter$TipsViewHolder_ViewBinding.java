/*
 * Binds a TipsAdapter.TipsViewHolder to its row. It finds the title, text, show button and
 * favorite button by id and stores them in the holder. Taps on the favorite button call
 * setAsFavorite through a debounced listener. unbind clears the fields and removes that listener,
 * and it throws if run twice.
 */
package com.el.empregoligadobr.Adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class TipsAdapter$TipsViewHolder_ViewBinding implements Unbinder {
  private TipsAdapter.TipsViewHolder target;

  /**
   * Same view as target.ibFavorite, kept here so unbind can still remove the listener after the
   * holder's field is cleared.
   */
  private View ibFavoriteView;

  @UiThread
  public TipsAdapter$TipsViewHolder_ViewBinding(final TipsAdapter.TipsViewHolder target, View source) {
    this.target = target;

    target.tipTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_tip, "field 'tipTitle'", TextView.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tv_text_tip, "field 'tipText'", TextView.class);
    target.tipButton = Utils.findRequiredViewAsType(source, R.id.bt_show_tip, "field 'tipButton'", Button.class);
    View view;
    // The view is looked up once as a plain View and then cast, so one lookup serves both the
    // field and the click binding.
    view = Utils.findRequiredView(source, R.id.ib_favorite, "field 'ibFavorite' and method 'setAsFavorite'");
    target.ibFavorite = Utils.castView(view, R.id.ib_favorite, "field 'ibFavorite'", ImageButton.class);
    ibFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAsFavorite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsAdapter.TipsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipTitle = null;
    target.tipText = null;
    target.tipButton = null;
    target.ibFavorite = null;

    ibFavoriteView.setOnClickListener(null);
    ibFavoriteView = null;
  }
}
