/*
 * Binds the favoritesList field of FavoritesListActivity to its RecyclerView, and clears that
 * field on unbind.
 */
package com.el.empregoligadobr.Activities.Tips;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class FavoritesListActivity_ViewBinding implements Unbinder {
  private FavoritesListActivity target;

  @UiThread
  public FavoritesListActivity_ViewBinding(FavoritesListActivity target) {
    // The root is the decor view, so this must be called after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoritesListActivity_ViewBinding(FavoritesListActivity target, View source) {
    this.target = target;

    // Throws if the view is absent or is not a RecyclerView.
    target.favoritesList = Utils.findRequiredViewAsType(source, R.id.rv_favorites, "field 'favoritesList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesListActivity target = this.target;
    // A second unbind is refused with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoritesList = null;
  }
}
