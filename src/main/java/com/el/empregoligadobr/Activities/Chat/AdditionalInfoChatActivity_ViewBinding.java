/*
 * Assigns AdditionalInfoChatActivity's six view fields from ids in its layout and sets them back
 * to null on unbind. The one-argument constructor searches the activity's decor view, while the
 * two-argument one looks up each id in the given root. A missing view or one of the wrong type
 * makes binding fail at once. unbind works only once: a second call throws IllegalStateException
 * because target is already null.
 */
package com.el.empregoligadobr.Activities.Chat;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;
import com.github.bassaer.chatmessageview.views.MessageView;

public class AdditionalInfoChatActivity_ViewBinding implements Unbinder {
    private AdditionalInfoChatActivity target;

    @UiThread
    public AdditionalInfoChatActivity_ViewBinding(AdditionalInfoChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdditionalInfoChatActivity_ViewBinding(AdditionalInfoChatActivity target, View source) {
        this.target = target;

        // The quoted field description is passed to findRequiredViewAsType for use in its error
        // message, so a layout missing message_view fails at bind time.
        target.mChatView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'mChatView'", MessageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'editText'", EditText.class);
        target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.et_message_password, "field 'editTextPassword'", EditText.class);
        target.editTextCep = Utils.findRequiredViewAsType(source, R.id.et_message_cep, "field 'editTextCep'", EditText.class);
        target.editTextName = Utils.findRequiredViewAsType(source, R.id.et_message_text, "field 'editTextName'", EditText.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_holder, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdditionalInfoChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any repeated call hits the check above.
        this.target = null;

        target.mChatView = null;
        target.editText = null;
        target.editTextPassword = null;
        target.editTextCep = null;
        target.editTextName = null;
        target.linearLayout = null;
    }
}
