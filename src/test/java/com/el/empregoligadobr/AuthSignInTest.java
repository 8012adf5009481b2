/*
 * Robolectric tests that drive the app's sign-in screens and chat through their views. Two shadows
 * replace services the host lacks: FacebookGraph answers GraphRequest.executeAsync with a profile
 * for the static facebookId, and PlayServicesSmsRetriever makes startSmsRetriever succeed at once.
 * deliverSms then broadcasts an SMS for an open screen to read. openLogin and
 * chatAtThePasswordStep record their controllers in opened, and closeScreens tears those down
 * after each test. Outcomes are checked through Preferences, started intents, dialogs, toasts, and
 * a later signIn call.
 */
package com.el.empregoligadobr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.TextView;

import com.el.empregoligadobr.Activities.Chat.LoginActivity;
import com.el.empregoligadobr.Activities.Chat.LoginChoiseActivity;
import com.el.empregoligadobr.Activities.Chat.WelcomeChatActivity;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Utils.Preferences;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 3 to 6: sign in by phone, in the chat and with Facebook; forgot password by SMS; account recovery. */
@Config(shadows = {AuthSignInTest.PlayServicesSmsRetriever.class, AuthSignInTest.FacebookGraph.class})
public class AuthSignInTest extends AppTestBase {

    // Static because Robolectric, not the test, creates the shadow instance. facebookLogin sets it
    // before each click so the shadowed Graph request reports that id.
    static String facebookId;

    /** Facebook's Graph API (not reachable here) answering the "me" request for facebookId. */
    @Implements(GraphRequest.class)
    public static class FacebookGraph {
        /**
         * Robolectric injects the GraphRequest this shadow replaces, which gives access to the
         * request's callback.
         */
        @RealObject GraphRequest request;

        /**
         * Posts the callback to the main looper instead of making a network call, so it runs only
         * when the test idles the looper, as an async answer would. It returns null, so callers
         * get no task handle.
         */
        @Implementation
        protected GraphRequestAsyncTask executeAsync() throws Exception {
            // The JSON goes into the GraphResponse both as raw text and as the parsed object, so
            // whichever the callback reads is filled in.
            JSONObject me = new JSONObject().put("id", facebookId).put("name", "Pessoa do Facebook");
            new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me)));
            return null;
        }
    }

    /** Play services (absent on this host) agreeing to watch for the SMS, as its client would report. */
    @Implements(className = "com.google.android.gms.internal.auth-api-phone.zzab", isInAndroidSdk = false)
    public static class PlayServicesSmsRetriever {
        /**
         * Returns an already successful Task, so code that starts SMS retrieval goes straight on
         * to wait for the broadcast that deliverSms sends.
         */
        @Implementation
        protected Task<Void> startSmsRetriever() {
            return Tasks.forResult(null);
        }
    }

    /** The SMS Retriever broadcast Play services sends when the SMS arrives. */
    static void deliverSms(String text) {
        // setPackage limits the broadcast to this app's receivers. The SUCCESS status is what an
        // SmsRetriever receiver checks before it reads EXTRA_SMS_MESSAGE.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(ELApplication.getContext().getPackageName());
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text);
        ELApplication.getContext().sendBroadcast(sms);
    }

    // Controllers of the screens built by openLogin and chatAtThePasswordStep, in the order they
    // were opened.
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens are closed after each test, as a person leaving them would (the SMS goes to an open one). */
    @After
    public void closeScreens() {
        // Runs each lifecycle down in order. Only controllers added to opened are torn down; the
        // choice screens that tests build directly are not in the list.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    // Builds LoginActivity from the intent that the tap on the choice screen started, so the login
    // screen gets exactly the extras the app gives it. Only the login controller is tracked for
    // closing.
    LoginActivity openLogin() {
        Activity choice = Robolectric.buildActivity(LoginChoiseActivity.class).setup().get();
        choice.findViewById(R.id.logind_password).performClick();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, shadowOf(choice).getNextStartedActivity()).setup();
        opened.add(login);
        return login.get();
    }

    /** Runs the chat's timed messages and the network answers until the condition holds. */
    static void chatWait(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 300 rounds of 200 ms of looper time, about 60 s of simulated time. The 10
        // ms real sleep gives background network threads room to deliver answers between rounds.
        // If the condition still fails, the final assertTrue fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The sign-in chat with the phone 21998765432 sent, showing the password field. */
    private WelcomeChatActivity chatAtThePasswordStep() throws InterruptedException {
        // With chattype emailrecovered the chat first shows the phone field, which the wait below
        // requires before typing.
        ActivityController<WelcomeChatActivity> controller = Robolectric.buildActivity(WelcomeChatActivity.class,
                new Intent(ELApplication.getContext(), WelcomeChatActivity.class).putExtra("chattype", "emailrecovered")).setup();
        opened.add(controller);
        WelcomeChatActivity chat = controller.get();
        EditText phone = chat.findViewById(R.id.et_message);
        chatWait(() -> phone.isShown());
        // The digits are typed one key at a time so the field's mask formats them as a person's
        // input would.
        AuthSignUpTest.type(phone, "21998765432");
        chat.sendUserMessage(null);
        // The password field is a separate view from et_message, and its appearance marks that the
        // chat accepted the phone.
        EditText password = chat.findViewById(R.id.et_message_password);
        chatWait(() -> password.isShown());
        return chat;
    }

    @Test
    public void signInInsideTheChatAndForgotPasswordBySms() throws Exception {
        // Fine location is granted beforehand, so the see-jobs tap at the end can be checked
        // directly for the started MainActivity.
        shadowOf((Application) ELApplication.getContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeChatActivity chat = chatAtThePasswordStep();
        EditText password = chat.findViewById(R.id.et_message_password);
        password.setText("senha errada");
        chat.sendUserMessage(null);
        // A wrong password must bring back both the forgot-password button and the password field,
        // and must leave no candidate token stored.
        chatWait(() -> chat.findViewById(R.id.bt_forgot_password_chat) != null && password.isShown());
        assertTrue(Preferences.getCandidateToken().isEmpty());

        // The tap makes the server text the phone. The test relays that text as the SMS Retriever
        // broadcast, and the chat signs in from it, storing both tokens.
        chat.findViewById(R.id.bt_forgot_password_chat).performClick();
        waitFor(() -> server.getLastSmsText("21998765432") != null);
        deliverSms(server.getLastSmsText("21998765432"));
        chatWait(() -> chat.findViewById(R.id.bt_see_jobs) != null);
        assertFalse(Preferences.getCandidateToken().isEmpty());
        assertFalse(Preferences.getTokenRefresh().isEmpty());
        // After signing in through the chat, see-jobs starts MainActivity and the visitor flag is
        // cleared.
        chat.findViewById(R.id.bt_see_jobs).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Preferences.isUserVisit());
    }

    @Test
    public void wrongNumberInTheChatAsksForThePhoneAgain() throws Exception {
        WelcomeChatActivity chat = chatAtThePasswordStep();
        // Tapping bt_not_me_chat and then bt_bad_spelling_chat returns the chat to asking for the
        // phone, which et_message showing again confirms.
        chat.findViewById(R.id.bt_not_me_chat).performClick();
        chatWait(() -> chat.findViewById(R.id.bt_bad_spelling_chat) != null);
        chat.findViewById(R.id.bt_bad_spelling_chat).performClick();
        chatWait(() -> chat.findViewById(R.id.et_message).isShown());
    }

    // Sets the text of the EditText inside the TextInputLayout with this id. The cast fails if the
    // id belongs to another kind of view.
    static void fill(Dialog dialog, int layout, String text) {
        ((TextInputLayout) dialog.findViewById(layout)).getEditText().setText(text);
    }

    @Test
    public void forgotPasswordCodeFromSmsSetsANewPassword() throws Exception {
        // Forgot-password needs only the phone field; the password field is left empty.
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.et_phone)).setText("11912345678");
        login.findViewById(R.id.btn_forgot_pass).performClick();
        waitFor(() -> server.getLastSmsText("11912345678") != null);

        // The dialog opened by the SMS reuses the et_cpf_number and et_user_birthday layouts for
        // the new password and its repetition, so both get the same value.
        deliverSms(server.getLastSmsText("11912345678"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_user_birthday) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        fill(dialog, R.id.et_cpf_number, "novaSenha1");
        fill(dialog, R.id.et_user_birthday, "novaSenha1");
        dialog.findViewById(R.id.bt_send_data).performClick();
        waitFor(() -> dialog.findViewById(R.id.tv_title) != null);
        // The success title alone proves little, so a fresh signIn with the new password must also
        // return a token, showing the server stored it.
        assertEquals(login.getString(R.string.pwd_change_success_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        assertNotNull(signIn("11912345678", "novaSenha1").token);
    }

    /** Taps the Facebook button and returns to the app what Facebook's login screen gives for facebookId. */
    static void facebookLogin(Activity activity, LoginButton button, String id) throws Exception {
        // The button starts Facebook's login activity for a result. The test builds the SDK's own
        // result for that request and feeds it back as RESULT_OK.
        facebookId = id;
        button.performClick();
        // startActivityForResult records the intent in both of the shadow's lists. The second call
        // drains the plain list, so later peekNextStartedActivity checks see only what the app
        // starts next.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        // The SDK's LoginClient.Request travels in the intent under these keys. Reusing it makes
        // the answer match the request the SDK is waiting for.
        Parcelable request = started.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The expiry is 3600000 ms from now, which is one hour, so the token is current when the
        // SDK reads it.
        AccessToken token = new AccessToken("token-" + id, FacebookSdk.getApplicationId(), id, Collections.singleton("public_profile"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000), null, null);
        // createTokenResult is not public, so reflection finds it and makes it accessible. The
        // Parcelable it builds is what the SDK reads back under the LoginFragment:Result key.
        Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
        Method tokenResult = result.getDeclaredMethod("createTokenResult", Class.forName("com.facebook.login.LoginClient$Request"), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        // receiveResult matches the started intent to recover its request code, so the activity's
        // onActivityResult gets the same code the SDK used.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
    }

    @Test
    public void facebookLoginOfALinkedAccountOpensTheJobsAndAnUnknownOneTheSignUpChat() throws Exception {
        shadowOf((Application) ELApplication.getContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity choice = Robolectric.buildActivity(LoginChoiseActivity.class).setup().get();
        // The server treats the first id as a linked account, so the app starts MainActivity and
        // stores the name and refresh token. After logoutCandidate, the second id is unknown and
        // the app opens the chat with chattype findjob.
        facebookLogin(choice, choice.findViewById(R.id.bt_facebook_chat), "10150000000000003");
        // peekNextStartedActivity does not consume the intent, so the following
        // getNextStartedActivity still returns it.
        waitFor(() -> shadowOf(choice).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ana Souza", Preferences.getString("el3_name"));
        assertFalse(Preferences.getTokenRefresh().isEmpty());

        Preferences.logoutCandidate();
        Activity other = Robolectric.buildActivity(LoginChoiseActivity.class).setup().get();
        facebookLogin(other, other.findViewById(R.id.bt_facebook_chat), "10159999999999999");
        waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        Intent chat = shadowOf(other).getNextStartedActivity();
        assertEquals(WelcomeChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("findjob", chat.getStringExtra("chattype"));
    }

    @Test
    public void phoneAndPasswordSignIn() throws Exception {
        shadowOf((Application) ELApplication.getContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Preferences.setUserVisit(true); // looked at the jobs as a visitor before
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.et_phone)).setText("11987654321");
        ((TextInputLayout) login.findViewById(R.id.et_pwd)).getEditText().setText("senha123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Preferences.getTokenRefresh().isEmpty());
        assertFalse(Preferences.isUserVisit());
        // The name is awaited rather than read at once, because MainActivity being started does
        // not ensure the name is already stored.
        waitFor(() -> Preferences.getString("el3_name").equals("Maria da Silva"));
        assertEquals("Maria da Silva", Preferences.getString("el3_name"));
    }

    @Test
    public void wrongPasswordShowsTheInvalidLoginDialogAndShortInputIsRefusedBeforeAnyCall() throws Exception {
        LoginActivity login = openLogin();
        EditText phone = login.findViewById(R.id.et_phone);
        TextInputLayout password = login.findViewById(R.id.et_pwd);
        // A 10-digit phone and a 4-character password fail the local checks. Both fields show
        // errors and no dialog appears, showing that no request was sent.
        phone.setText("1198765432");
        password.getEditText().setText("1234");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.phone_invalid_error), phone.getError().toString());
        assertEquals(login.getString(R.string.password_length), password.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // Once both formats are valid, the server refuses the wrong password: the invalid-login
        // dialog shows, no activity starts and no token is stored.
        phone.setText("11987654321");
        password.getEditText().setText("senha errada");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        assertEquals(login.getString(R.string.login_invalid_title), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(Preferences.getCandidateToken().isEmpty());
    }

    @Test
    public void accountRecoveryByCpfAndBirthdaySendsANewPasswordBySms() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_account_recovery).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The CPF is typed key by key for its mask. The birthday goes in with setText.
        AuthSignUpTest.type(((TextInputLayout) dialog.findViewById(R.id.et_cpf_number)).getEditText(), "52998224725");
        fill(dialog, R.id.et_user_birthday, "12/05/1990");
        dialog.findViewById(R.id.bt_send_data).performClick();
        // A known CPF with its birthday leads to a step that shows the phone on record, checked by
        // its suffix, and offers an SMS button.
        waitFor(() -> dialog.findViewById(R.id.btn_pwd_sms) != null);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString().endsWith("11987654321"));

        dialog.findViewById(R.id.btn_pwd_sms).performClick();
        waitFor(() -> dialog.findViewById(R.id.tv_title) != null);
        assertEquals(login.getString(R.string.new_pwd_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The code the server sent by SMS is used as the new password to sign in.
        assertNotNull(signIn("11987654321", server.getLastSmsCode("11987654321")).token);
    }

    @Test
    public void accountRecoveryTellsAnUnknownCpfFromAKnownOneWithAnotherBirthdayAndRecoversByEmail() throws Exception {
        LoginActivity login = openLogin();
        // Each row is a CPF, a birthday and the expected toast: first an unknown CPF, then a known
        // CPF with a different birthday. The dialog is reopened for each row, so getLatestDialog
        // returns the fresh one.
        String[][] cases = {{"86288366757", "12/05/1990", login.getString(R.string.no_candidate_exits)},
                {"52998224725", "01/01/1991", login.getString(R.string.already_exist_cpf_msg)}};
        for (String[] c : cases) {
            login.findViewById(R.id.btn_account_recovery).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            AuthSignUpTest.type(((TextInputLayout) dialog.findViewById(R.id.et_cpf_number)).getEditText(), c[0]);
            fill(dialog, R.id.et_user_birthday, c[1]);
            dialog.findViewById(R.id.bt_send_data).performClick();
            waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }

        login.findViewById(R.id.btn_account_recovery).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AuthSignUpTest.type(((TextInputLayout) dialog.findViewById(R.id.et_cpf_number)).getEditText(), "11144477735");
        fill(dialog, R.id.et_user_birthday, "03/11/1985");
        dialog.findViewById(R.id.bt_send_data).performClick();
        // On the same choice step, tv_confirm asks for the email route instead of the SMS button.
        waitFor(() -> dialog.findViewById(R.id.tv_confirm) != null && dialog.findViewById(R.id.btn_pwd_sms) != null);
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> server.getLastEmailText("joao.pereira@example.com") != null);
        // replaceAll keeps only the digits, so the new password is taken to be the digits found in
        // the email body.
        String password = server.getLastEmailText("joao.pereira@example.com").replaceAll("\\D", "");
        assertNotNull(signIn("11912345678", password).token);
    }
}
