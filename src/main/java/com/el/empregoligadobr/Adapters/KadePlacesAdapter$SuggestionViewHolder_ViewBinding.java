/*
 * Wires a KadePlacesAdapter.SuggestionViewHolder to its inflated row. The constructor finds the
 * required text view by id and stores it in the holder, then puts a debounced click listener on
 * the suggestion_item view that calls clickSuggestionItem. unbind reverses both steps and can run
 * only once per binding.
 */
package com.el.empregoligadobr.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class KadePlacesAdapter$SuggestionViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and that is how a second unbind is detected.
   */
  private KadePlacesAdapter.SuggestionViewHolder target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View suggestionItemView;

  @UiThread
  public KadePlacesAdapter$SuggestionViewHolder_ViewBinding(final KadePlacesAdapter.SuggestionViewHolder target,
      View source) {
    this.target = target;

    target.tv_neighborhood_city_country = Utils.findRequiredViewAsType(source, R.id.tv_neighborhood_city_country, "field 'tv_neighborhood_city_country'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.suggestion_item, "method 'clickSuggestionItem'");
    suggestionItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSuggestionItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KadePlacesAdapter.SuggestionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_neighborhood_city_country = null;

    suggestionItemView.setOnClickListener(null);
    suggestionItemView = null;
  }
}
