/*
 * Connects NotificationActivity to its layout. The constructor finds the WhatsApp and push
 * switches, stores them in the activity's fields, and attaches click listeners to those two and to
 * the SMS and e-mail switches. Each listener forwards the clicked view, cast to Switch, to
 * clickNotifications. They are ButterKnife debouncing listeners, so a second click delivered
 * immediately after another is ignored. unbind reverses this and can run only once, because a
 * second call finds target already null and throws.
 */
package com.el.empregoligadobr.Activities.Profile.Configurations;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  /**
   * The bound views are kept so unbind can detach their listeners.
   */
  private View swWhatsappView;

  private View swPushView;

  private View smsView;

  private View emailView;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string only names what was
    // needed in that error.
    view = Utils.findRequiredView(source, R.id.sw_whatsapp, "field 'swWhatsapp' and method 'clickNotifications'");
    target.swWhatsapp = Utils.castView(view, R.id.sw_whatsapp, "field 'swWhatsapp'", Switch.class);
    swWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam throws an error naming clickNotifications if the clicked view is not a Switch.
        target.clickNotifications(Utils.castParam(p0, "doClick", 0, "clickNotifications", 0, Switch.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_notifications, "field 'swPush' and method 'clickNotifications'");
    target.swPush = Utils.castView(view, R.id.sw_notifications, "field 'swPush'", Switch.class);
    swPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotifications(Utils.castParam(p0, "doClick", 0, "clickNotifications", 0, Switch.class));
      }
    });
    // SMS and e-mail have no field in the activity, so only a listener is attached; the activity
    // finds the SMS switch by id itself.
    view = Utils.findRequiredView(source, R.id.sw_sms, "method 'clickNotifications'");
    smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotifications(Utils.castParam(p0, "doClick", 0, "clickNotifications", 0, Switch.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_email, "method 'clickNotifications'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotifications(Utils.castParam(p0, "doClick", 0, "clickNotifications", 0, Switch.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields set in the constructor are cleared.
    target.swWhatsapp = null;
    target.swPush = null;

    swWhatsappView.setOnClickListener(null);
    swWhatsappView = null;
    swPushView.setOnClickListener(null);
    swPushView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    emailView.setOnClickListener(null);
    emailView = null;
  }
}
