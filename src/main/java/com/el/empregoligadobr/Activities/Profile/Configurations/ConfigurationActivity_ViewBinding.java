/*
 * Wires ConfigurationActivity's views: it binds appVersionText and attaches a click listener to
 * fifteen views. Each image and text pair calls the same activity method, and bt_delete_account
 * calls deleteAccount. Every clicked view is kept in its own field so unbind can remove its
 * listener. The one-argument constructor looks views up in the activity window's decor view, while
 * the two-argument one accepts any root view. Unbind may run only once.
 */
package com.el.empregoligadobr.Activities.Profile.Configurations;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class ConfigurationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how a repeated unbind is detected.
   */
  private ConfigurationActivity target;

  /**
   * Each view field like this one holds one clicked view until unbind detaches its listener and
   * clears the field.
   */
  private View view2131296356;

  private View view2131296357;

  private View view2131296739;

  private View view2131296740;

  private View view2131297070;

  private View view2131297071;

  private View view2131296922;

  private View view2131296923;

  private View view2131296887;

  private View view2131296890;

  private View view2131296626;

  private View view2131296627;

  private View view2131297066;

  private View view2131297067;

  private View view2131296404;

  @UiThread
  public ConfigurationActivity_ViewBinding(ConfigurationActivity target) {
    // Using the decor view as the root lets the lookups find any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigurationActivity_ViewBinding(final ConfigurationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks that the view is a TextView. A missing id or a wrong type
    // throws IllegalStateException, and the message names the field.
    target.appVersionText = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'appVersionText'", TextView.class);
    // The quoted description appears only in the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.talk_to_us_img, "method 'goToFAQ'");
    view2131297066 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap runs goToFAQ once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToFAQ();
      }
    });
    // The text view repeats the image's binding, so tapping either one triggers the same method.
    view = Utils.findRequiredView(source, R.id.talk_to_us_tv, "method 'goToFAQ'");
    view2131297067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToFAQ();
      }
    });
    // Both blog views start BlogActivity through blogClick.
    view = Utils.findRequiredView(source, R.id.blog_img, "method 'blogClick'");
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blogClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.blog_tv, "method 'blogClick'");
    view2131296357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blogClick();
      }
    });
    // Both language views call languagesClick, which builds a fresh dialog on every tap.
    view = Utils.findRequiredView(source, R.id.languages_img, "method 'languagesClick'");
    view2131296739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.languagesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.languages_tv, "method 'languagesClick'");
    view2131296740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.languagesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_img, "method 'termsConditionsClick'");
    view2131297070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsConditionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_tv, "method 'termsConditionsClick'");
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsConditionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_img, "method 'privacyClick'");
    view2131296922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_tv, "method 'privacyClick'");
    view2131296923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_img, "method 'notificationsClick'");
    view2131296887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notificationsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_tv, "method 'notificationsClick'");
    view2131296890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notificationsClick();
      }
    });
    // Both exit views call closeClick, which opens the logout dialog.
    view = Utils.findRequiredView(source, R.id.exit_img, "method 'closeClick'");
    view2131296626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_tv, "method 'closeClick'");
    view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
    // The delete button is the only view bound on its own instead of as part of a pair.
    view = Utils.findRequiredView(source, R.id.bt_delete_account, "method 'deleteAccount'");
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigurationActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the field to null drops the activity's reference to the bound TextView.
    target.appVersionText = null;

    // Each anonymous listener captures target, so detaching them ends the views' hold on the
    // activity. The fields are then set to null.
    view2131297066.setOnClickListener(null);
    view2131297066 = null;
    view2131297067.setOnClickListener(null);
    view2131297067 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296357.setOnClickListener(null);
    view2131296357 = null;
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
    view2131297070.setOnClickListener(null);
    view2131297070 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
    view2131296922.setOnClickListener(null);
    view2131296922 = null;
    view2131296923.setOnClickListener(null);
    view2131296923 = null;
    view2131296887.setOnClickListener(null);
    view2131296887 = null;
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
  }
}
