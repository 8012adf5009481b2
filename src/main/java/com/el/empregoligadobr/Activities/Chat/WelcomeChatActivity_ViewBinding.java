/*
 * Assigns WelcomeChatActivity's five view fields (chat view, three input fields and the input
 * holder) from ids in its layout, and sets them back to null on unbind. Unlike the other chat
 * binding it has no name field. The one-argument constructor searches the activity's decor view,
 * and each lookup fails at once if the id is missing or the view has the wrong type.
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

public class WelcomeChatActivity_ViewBinding implements Unbinder {
    private WelcomeChatActivity target;

    @UiThread
    public WelcomeChatActivity_ViewBinding(WelcomeChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeChatActivity_ViewBinding(WelcomeChatActivity target, View source) {
        this.target = target;

        target.mChatView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'mChatView'", MessageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'editText'", EditText.class);
        target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.et_message_password, "field 'editTextPassword'", EditText.class);
        target.editTextCep = Utils.findRequiredViewAsType(source, R.id.et_message_cep, "field 'editTextCep'", EditText.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_holder, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeChatActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChatView = null;
        target.editText = null;
        target.editTextPassword = null;
        target.editTextCep = null;
        target.linearLayout = null;
    }
}
