/*
 * Connects a TipsFragment to the views of its inflated layout. The constructor looks up each id
 * under source, stores six views in the fragment's fields, and puts click listeners on seventeen
 * views that call the matching fragment method. Each clicked view is also kept in its own field so
 * that unbind can remove its listener. unbind clears the fragment's fields and those listeners,
 * and it can succeed only once per binding.
 */
package com.el.empregoligadobr.Activities.Fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class TipsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a second unbind call is detected.
   */
  private TipsFragment target;

  /**
   * Favorites view, which is both a field target and a click target; kept here only for unbind.
   */
  private View view7f090226;

  /**
   * Refresh button of the timeout panel; it is bound for its click only and has no field in the
   * fragment.
   */
  private View view7f0900d1;

  /**
   * This field and the next three hold the cards cv_searching_job, cv_interview, cv_career and
   * cv_labor_rights, in that order.
   */
  private View view7f090130;

  private View view7f09012a;

  private View view7f090125;

  private View view7f09012c;

  /**
   * This field and the next ten hold the rows area_01 to area_11, in order.
   */
  private View view7f09004a;

  private View view7f09004b;

  private View view7f09004c;

  private View view7f09004d;

  private View view7f09004e;

  private View view7f09004f;

  private View view7f090050;

  private View view7f090051;

  private View view7f090052;

  private View view7f090053;

  private View view7f090054;

  /**
   * Must run on the main thread because it sets listeners on views. A missing id throws here,
   * during binding, rather than later at first use.
   */
  @UiThread
  public TipsFragment_ViewBinding(final TipsFragment target, View source) {
    // Stored first so that unbind can reach the fragment.
    this.target = target;

    View view;
    // Each lookup fails if the id is absent or the view is not of the given class; the quoted text
    // names the field in that error.
    target.containerTimeout = Utils.findRequiredViewAsType(source, R.id.ll_timeout, "field 'containerTimeout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_scroll_tips, "field 'scrollView'", ScrollView.class);
    target.llContentAll = Utils.findRequiredViewAsType(source, R.id.ll_content_all_tips, "field 'llContentAll'", LinearLayout.class);
    target.tipsList = Utils.findRequiredViewAsType(source, R.id.rv_tips, "field 'tipsList'", RecyclerView.class);
    target.historiesList = Utils.findRequiredViewAsType(source, R.id.rv_changing_lifes, "field 'historiesList'", RecyclerView.class);
    // The view is looked up once because it serves both the field and the click handler; castView
    // then checks that it is a LinearLayout before storing it.
    view = Utils.findRequiredView(source, R.id.ll_show_favorites, "field 'llShowFavorites' and method 'showFavoritesList'");
    target.llShowFavorites = Utils.castView(view, R.id.ll_show_favorites, "field 'llShowFavorites'", LinearLayout.class);
    view7f090226 = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap does
    // not open the favorites screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFavoritesList();
      }
    });
    // Bound only for its click, so no fragment field is set.
    view = Utils.findRequiredView(source, R.id.bt_timeout_refresh, "method 'reloadTips'");
    view7f0900d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadTips();
      }
    });
    // All four cards share showSearchingJobTips. castParam passes the clicked view as a CardView
    // and fails if it is any other type.
    view = Utils.findRequiredView(source, R.id.cv_searching_job, "method 'showSearchingJobTips'");
    view7f090130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSearchingJobTips(Utils.castParam(p0, "doClick", 0, "showSearchingJobTips", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_interview, "method 'showSearchingJobTips'");
    view7f09012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSearchingJobTips(Utils.castParam(p0, "doClick", 0, "showSearchingJobTips", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_career, "method 'showSearchingJobTips'");
    view7f090125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSearchingJobTips(Utils.castParam(p0, "doClick", 0, "showSearchingJobTips", 0, CardView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_labor_rights, "method 'showSearchingJobTips'");
    view7f09012c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSearchingJobTips(Utils.castParam(p0, "doClick", 0, "showSearchingJobTips", 0, CardView.class));
      }
    });
    // All eleven rows share showAreaTip, which takes a LinearLayout, so each row's root view must
    // be a LinearLayout.
    view = Utils.findRequiredView(source, R.id.area_01, "method 'showAreaTip'");
    view7f09004a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAreaTip(Utils.castParam(p0, "doClick", 0, "showAreaTip", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.area_02, "method 'showAreaTip'");
    view7f09004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAreaTip(Utils.castParam(p0, "doClick", 0, "showAreaTip", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.area_03, "method 'showAreaTip'");
    view7f09004c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAreaTip(Utils.castParam(p0, "doClick", 0, "showAreaTip", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.area_04, "method 'showAreaTip'");
    view7f09004d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAreaTip(Utils.castParam(p0, "doClick", 0, "showAreaTip", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.area_05, "method 'showAreaTip'");
    view7f09004e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAreaTip(Utils.castParam(p0, "doClick", 0, "showAreaTip", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.area_06, "method 'showAreaTip'");
    view7f09004f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAreaTip(Utils.castParam(p0, "doClick", 0, "showAreaTip", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.area_07, "method 'showAreaTip'");
    view7f090050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAreaTip(Utils.castParam(p0, "doClick", 0, "showAreaTip", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.area_08, "method 'showAreaTip'");
    view7f090051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAreaTip(Utils.castParam(p0, "doClick", 0, "showAreaTip", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.area_09, "method 'showAreaTip'");
    view7f090052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAreaTip(Utils.castParam(p0, "doClick", 0, "showAreaTip", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.area_10, "method 'showAreaTip'");
    view7f090053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAreaTip(Utils.castParam(p0, "doClick", 0, "showAreaTip", 0, LinearLayout.class));
      }
    });
    // The listeners capture the constructor's target parameter, not the field, so only removing
    // them in unbind breaks their link to the fragment.
    view = Utils.findRequiredView(source, R.id.area_11, "method 'showAreaTip'");
    view7f090054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAreaTip(Utils.castParam(p0, "doClick", 0, "showAreaTip", 0, LinearLayout.class));
      }
    });
  }

  /**
   * Overriding versions must call this one so the listeners are still removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    TipsFragment target = this.target;
    // Fails fast on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so any later call is rejected.
    this.target = null;

    // After this the fragment's view fields are null, so its code must not use them once unbound.
    target.containerTimeout = null;
    target.scrollView = null;
    target.llContentAll = null;
    target.tipsList = null;
    target.historiesList = null;
    target.llShowFavorites = null;

    // Each listener is removed before its field is nulled, so the view no longer refers to the
    // fragment.
    view7f090226.setOnClickListener(null);
    view7f090226 = null;
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
    view7f09012a.setOnClickListener(null);
    view7f09012a = null;
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    view7f09012c.setOnClickListener(null);
    view7f09012c = null;
    view7f09004a.setOnClickListener(null);
    view7f09004a = null;
    view7f09004b.setOnClickListener(null);
    view7f09004b = null;
    view7f09004c.setOnClickListener(null);
    view7f09004c = null;
    view7f09004d.setOnClickListener(null);
    view7f09004d = null;
    view7f09004e.setOnClickListener(null);
    view7f09004e = null;
    view7f09004f.setOnClickListener(null);
    view7f09004f = null;
    view7f090050.setOnClickListener(null);
    view7f090050 = null;
    view7f090051.setOnClickListener(null);
    view7f090051 = null;
    view7f090052.setOnClickListener(null);
    view7f090052 = null;
    view7f090053.setOnClickListener(null);
    view7f090053 = null;
    view7f090054.setOnClickListener(null);
    view7f090054 = null;
  }
}
