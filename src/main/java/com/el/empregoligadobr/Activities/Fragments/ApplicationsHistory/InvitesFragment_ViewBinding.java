/*
 * Fills InvitesFragment's three view fields from the inflated layout when constructed, and nulls
 * them on unbind, so the fragment stops referencing those views once the binding is cleared.
 */
package com.el.empregoligadobr.Activities.Fragments.ApplicationsHistory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

/**
 * Please do not change this code.
 * It is possible to lose your modifications if this file is regenerated!
 */
public class InvitesFragment_ViewBinding implements Unbinder {
  private InvitesFragment target;

  @UiThread
  public InvitesFragment_ViewBinding(InvitesFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is of a different class, so a layout
    // missing any of the three ids fails at bind time rather than later with a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.test, "field 'recyclerView'", RecyclerView.class);
    target.emptyInvites = Utils.findRequiredViewAsType(source, R.id.ll_invites_empty, "field 'emptyInvites'", LinearLayout.class);
    target.inviteMessage = Utils.findRequiredViewAsType(source, R.id.tv_invite_message, "field 'inviteMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyInvites = null;
    target.inviteMessage = null;
  }
}
