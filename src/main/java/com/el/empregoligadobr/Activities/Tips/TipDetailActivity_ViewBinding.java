/*
 * Connects TipDetailActivity's title and text fields to their views, and sends debounced clicks on
 * the favorite view to setAsFavorite with the clicked view cast to ImageButton. Each lookup is
 * required, so a missing id fails when binding. unbind clears the fields and the listener and may
 * run only once.
 */
package com.el.empregoligadobr.Activities.Tips;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class TipDetailActivity_ViewBinding implements Unbinder {
  private TipDetailActivity target;

  private View ivFavoriteDetail;

  @UiThread
  public TipDetailActivity_ViewBinding(TipDetailActivity target) {
    // Uses the window's decor view as the search root, so binding only finds the views after the
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipDetailActivity_ViewBinding(final TipDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_detail_title, "field 'tipTitle'", TextView.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tv_tip_detail_text, "field 'tipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_favorite_detail, "method 'setAsFavorite'");
    // Kept so that unbind can detach this view's click listener.
    ivFavoriteDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setAsFavorite(Utils.castParam(clicked, "doClick", 0, "setAsFavorite", 0, ImageButton.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipDetailActivity target = this.target;
    // A second call throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipTitle = null;
    target.tipText = null;

    ivFavoriteDetail.setOnClickListener(null);
    ivFavoriteDetail = null;
  }
}
