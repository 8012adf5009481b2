package com.el.empregoligadobr.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.el.empregoligadobr.Activities.Chat.LoginActivity;
import com.el.empregoligadobr.Activities.Chat.WelcomeChatActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.UninitializedPropertyAccessException;

/**
 * Receives the SMS that the SMS Retriever started by the forgot-password flows found, takes the
 * 6-digit code out of its text and hands it to the screen that is still open: LoginActivity
 * (startForgotPwdProcess) or the chat (assignPasswordSMS). A timeout or a message without a code
 * is ignored.
 */
public class SmsRetrieverReceiver extends BroadcastReceiver {

    private static final Pattern CODE = Pattern.compile("\\b(\\d{6})\\b");

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null) return;

        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) return;

        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        Matcher matcher = CODE.matcher(message == null ? "" : message);
        if (!matcher.find()) return;
        String code = matcher.group(1);

        LoginActivity loginActivity = null;
        try {
            loginActivity = LoginActivity.Companion.getLoginActivity();
        } catch (UninitializedPropertyAccessException e) {
            // No LoginActivity was created in this process.
        }

        WelcomeChatActivity chat = WelcomeChatActivity.instance();

        if (loginActivity != null && !loginActivity.isFinishing() && !loginActivity.isDestroyed()) {
            loginActivity.startForgotPwdProcess(code);
        } else if (chat != null && !chat.isFinishing() && !chat.isDestroyed()) {
            chat.assignPasswordSMS(code);
        }
    }
}
