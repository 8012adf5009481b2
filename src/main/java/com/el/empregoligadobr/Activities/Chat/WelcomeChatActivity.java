/*
 * Runs a scripted onboarding chat that greets the user, collects a phone number, password, years
 * of experience, an interest or a zipcode through one input bar, and then sends the user to the
 * jobs screen. The intent extra "chattype" picks one of three greeting scripts. Chat renders the
 * bot messages and fires callbacks, and delayed handlers then open the input bar in a ChatStates
 * mode that continueFlow reads when the user submits. Taps on buttons inside the chat arrive
 * through interactCustomMessage, where the hideDialog id list blocks repeated taps until
 * restartPasswordDialogs clears some of them. CandidateService and AuthService check the phone,
 * log in by password or Facebook, store session and profile data in Preferences and register the
 * notification token.
 */
package com.el.empregoligadobr.Activities.Chat;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.API.Services.AuthService;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Activities.Profile.InterestsActivity;
import com.el.empregoligadobr.Callbacks.ChatMessageCallback;
import com.el.empregoligadobr.Callbacks.PrepareDialogsCallback;
import com.el.empregoligadobr.Models.AuthCandidate;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Chat;
import com.el.empregoligadobr.Models.Resources.Auth.LoginResource;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Candidate.InterestCandidate;
import com.el.empregoligadobr.Models.Resources.Candidate.channels.AndroidToken;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Analytics.AppsFlyerAnalytics;
import com.el.empregoligadobr.Utils.Constants.ChatStates;
import com.el.empregoligadobr.Utils.ErrorBundle;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.el.empregoligadobr.Utils.StringUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.bassaer.chatmessageview.views.MessageView;
import com.github.jksiezni.permissive.PermissionsGrantedListener;
import com.github.jksiezni.permissive.PermissionsRefusedListener;
import com.github.jksiezni.permissive.Permissive;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity hosting the welcome chat; the analytics field used for event tracking throughout is not
 * declared here, so it comes from BaseActivity.
 */
public class WelcomeChatActivity extends BaseActivity {

    /**
     * Chat view where all bubbles are drawn; Chat wraps it, and the Facebook button is looked up
     * inside it after the greeting.
     */
    @BindView(R.id.message_view)
    MessageView mChatView;

    /**
     * Input bar container: clearLayout hides it and allowUserInput shows it again with a brief
     * color flash.
     */
    @BindView(R.id.ll_holder)
    LinearLayout linearLayout;

    /**
     * allowUserInput reassigns this field to whichever of the three fields is active, so after the
     * first prompt it may no longer refer to et_message; for the phone case chooseEditText fetches
     * et_message by id instead of reading this field.
     */
    @BindView(R.id.et_message)
    EditText editText;

    /**
     * Zipcode (CEP) field; chooseEditText attaches the CEP text watcher when it is shown.
     */
    @BindView(R.id.et_message_cep)
    EditText editTextCep;

    /**
     * Password field, which chooseEditText shows for every state other than phone and CEP.
     */
    @BindView(R.id.et_message_password)
    EditText editTextPassword;

    /**
     * Text of the last submitted message. continueFlow reads it, and in the phone state it is
     * overwritten with the stripped number that checkCandidatePhone later saves as candidatePhone.
     */
    private String textMessageToSend = "";

    //EditText states "INPUT".
    private int state;

    private Chat chat;
    /**
     * One Dialog instance is shared with PrepareDialogs; every popup in this activity is prepared,
     * shown and dismissed through this field.
     */
    private PrepareDialogs prepareDialogs;
    private Dialog dialog;

    /**
     * Interest label returned by InterestsActivity, echoed in the chat and passed to the interests
     * script.
     */
    private String interestSelected;
    /**
     * Starts as the intent extra, becomes "smsrecovered" when assignPasswordSMS runs, and selects
     * which analytics event a successful password login records.
     */
    private String chatType;

    private CandidateService candidateService;
    private AuthService authService;

    /**
     * Set in onStart and cleared in onDestroy only while it still points at the same activity.
     */
    private static WelcomeChatActivity instance;


    /**
     * Stays null until a phone lookup returns a name; the lookup sets candidateName and
     * candidatePhone together.
     */
    private String candidateName;
    /**
     * Used by the password login, the forgot-password request and the "not me" script, so those
     * flows depend on a successful phone lookup having run first.
     */
    private String candidatePhone;
    /**
     * Decremented by one on each failed password login, whether the response is unsuccessful or
     * the network call fails.
     */
    private int passwordRetry = 1;

    /**
     * Ids of chat buttons whose action has already run; canShowDialog refuses any id in the list.
     * Ids are only added here, except that restartPasswordDialogs removes six of them when a new
     * phone number is entered.
     */
    private List<Integer> hideDialog = new ArrayList<Integer>();

    //Facebook Login
    private LoginButton btLoginWithFB;
    /**
     * Receives every activity result forwarded from onActivityResult, so the Facebook LoginButton
     * can complete its login flow.
     */
    private CallbackManager callbackManager;

    /**
     * Request code for InterestsActivity, matched in onActivityResult.
     */
    private int requestCodeInterests = 100;

   /**
    * Builds the views, dialog and chat helpers, then starts the greeting script chosen by the
    * intent. Binding must follow setContentView, and chat must exist before any greeting, since
    * each greeting method calls it.
    */
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_chat);
        ButterKnife.bind(this);
        dialog = new Dialog(this);
        chat = new Chat(this, mChatView);
        prepareDialogs = new PrepareDialogs(dialog, chat);
        // Created before the greeting so the delayed Facebook button setup can register against
        // it.
        callbackManager = CallbackManager.Factory.create();

        // Setting the status bar color needs API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

       //Choose the greeting flow from the chat type.
        String chatTypeExtra = getIntent().getStringExtra("chattype");
        // Kept in a field because loginCandidate reads it later to pick the analytics event.
        chatType = chatTypeExtra;

        // Maps the extra to a script: "findjob" gives the not-registered greeting,
        // "emailrecovered" the recovery greeting followed by a phone prompt, and a missing extra
        // or any other value falls back to the already-registered greeting with the Facebook
        // button.
        if (chatTypeExtra != null) {
            if (chatType.equals("findjob"))
                sendGreetings();
            else if (chatType.equals("emailrecovered"))
                sendGreetingsEmailRecovered();
            else
                sendGreetingsAlreadyRegistered();
        } else
            sendGreetingsAlreadyRegistered();

        candidateService = new CandidateService();
        authService = new AuthService();
    }

    /**
     * Publishes this activity through the static accessor each time it becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // The check keeps a newer activity that has already run onStart from being unset when an
        // older one is destroyed.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    /**
     * Returns the started activity, or null before any onStart or after it has been destroyed, so
     * callers must check for null.
     */
    public static WelcomeChatActivity instance() {
        return instance;
    }

    /**
     * Handles the interest picker's result and passes every result on to the Facebook callback
     * manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result for the interests request is handled; a cancel leaves the
        // choose-interest button usable.
        if (requestCode == requestCodeInterests && resultCode == Activity.RESULT_OK) {
            // After one interest has been picked, further taps on the choose-interest button show
            // a Snackbar instead of opening the picker.
            hideDialog.add(R.id.bt_choose_interest_chat);

            interestSelected = data.getStringExtra("insterested_selected");
            String areaOfInterest = getString(R.string.im_interested_message, interestSelected);

            chat.sendUserMessage(areaOfInterest);
            sendInterestsChoiceMessages();
        }

        // Runs for every request code, including the interests one, so Facebook login results are
        // never dropped.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Submits the active input field. It is called from the layout with a View, or with null from
     * the keyboard's Done action. Blank or whitespace-only text is ignored, and the bar stays
     * open.
     */
    public void sendUserMessage(View v) {

        textMessageToSend = editText.getText().toString();

        if (textMessageToSend.trim().isEmpty())
            return;

        // In the password state the bubble shows a fixed mask, while the real text stays in
        // textMessageToSend for loginCandidate.
        if (state == ChatStates.PASSWORD_REQUIRED)
            chat.sendUserMessage("*****************");
        else
            chat.sendUserMessage(textMessageToSend);

        // The bar is hidden and the keyboard closed before continueFlow starts a request, so a
        // second submit can't happen until a script calls allowUserInput again.
        clearLayout();
        continueFlow();

    }

    /**
     * Resets the input UI: it dismisses the shared dialog, empties the current field, hides the
     * bar and hides the keyboard.
     */
    private void clearLayout() {
        dialog.dismiss();
        editText.setText("");
        linearLayout.setVisibility(View.GONE);
        // Hide the soft keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to close the keyboard with, so the call
        // is skipped.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Acts on the submitted text according to the state set by the last allowUserInput call.
     * States other than phone, password and CEP do nothing.
     */
    private void continueFlow() {
        switch (state) {
            case ChatStates.PHONE_REQUIRED:
                // The stripped value replaces textMessageToSend, because the phone lookup callback
                // reads this field to save candidatePhone.
                textMessageToSend = StringUtils.getStringWithoutSpecialChars(textMessageToSend);
                // Buttons used for a previous number (forgot password, not me, spelling
                // confirmations) become usable again for the new number.
                restartPasswordDialogs();
                checkCandidatePhone(textMessageToSend);
                break;

            case ChatStates.PASSWORD_REQUIRED:
                // The raw, unmasked text is the password sent to the server.
                loginCandidate(textMessageToSend);
                break;

            case ChatStates.CEP_REQUIRED:
                // The last case, so no break is needed; the zipcode is stripped of special
                // characters before geocoding.
                getLocationBasedZipcode(StringUtils.getStringWithoutSpecialChars(textMessageToSend));
        }

    }

    /**
     * Public entry for a password obtained outside the input bar. It masks the bubble, blocks the
     * receive-password button and logs in with the stored candidatePhone, so a phone lookup must
     * have succeeded first.
     */
    public void assignPassword(String token) {
        chat.sendUserMessage("*****************");

        hideDialog.add(R.id.bt_receive_password_chat);
        loginCandidate(token);

    }

    /**
     * Marks the flow as SMS recovery so a successful login records the SMS recovery event instead
     * of the plain phone login event.
     */
    public void assignPasswordSMS(String token) {
        chatType = "smsrecovered";
        assignPassword(token);
    }

    /**
     * Unblocks the six buttons tied to a specific phone number. Integer.valueOf makes remove take
     * an object rather than an index, and each call drops a single occurrence.
     */
    private void restartPasswordDialogs() {
        if (hideDialog.contains(R.id.bt_forgot_password_chat))
            hideDialog.remove(Integer.valueOf(R.id.bt_forgot_password_chat));

        if (hideDialog.contains(R.id.bt_not_me_chat))
            hideDialog.remove(Integer.valueOf(R.id.bt_not_me_chat));

        if (hideDialog.contains(R.id.bt_really_my_number_chat))
            hideDialog.remove(Integer.valueOf(R.id.bt_really_my_number_chat));

        if (hideDialog.contains(R.id.bt_bad_spelling_chat))
            hideDialog.remove(Integer.valueOf(R.id.bt_bad_spelling_chat));

        if (hideDialog.contains(R.id.bt_new_user_confirmation))
            hideDialog.remove(Integer.valueOf(R.id.bt_new_user_confirmation));

        if (hideDialog.contains(R.id.bt_new_user_bad_spelling))
            hideDialog.remove(Integer.valueOf(R.id.bt_new_user_bad_spelling));

    }

    /**
     * Opens the input bar for a given mode. It flashes the background from accent to white over
     * 350 ms, records the mode, picks and focuses the right field, shows its hint, raises the
     * keyboard and wires Done to submit.
     */
    private void allowUserInput(final String message, int state) {

        linearLayout.setVisibility(View.VISIBLE);

        ObjectAnimator animator =
                ObjectAnimator.ofObject(linearLayout, "backgroundColor", new ArgbEvaluator(),
                        getResources().getColor(R.color.colorAccent),
                        getResources().getColor(R.color.white));

        animator.setDuration(350);
        animator.start();

        // The mode is stored before the user can type, because sendUserMessage uses it to mask
        // passwords and continueFlow uses it to choose the action.
        this.state = state;

        //Choose the right edittext for the current state
        editText = chooseEditText(state);
        // The prompt is shown as the field's hint, not as a chat bubble.
        editText.setHint(message);
        editText.requestFocus();

        InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        // Each call replaces the listener on the chosen field; returning false lets the keyboard
        // also run its default Done handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendUserMessage(null);
                }

                return false;
            }
        });

    }

    /**
     * Returns the field for a mode and shows only that field. Phone uses et_message with the phone
     * watcher, CEP uses the zipcode field with the CEP watcher, and any other mode falls through
     * to the password field.
     */
    private EditText chooseEditText(int state) {

        if (state == ChatStates.PHONE_REQUIRED) {
            EditText phoneText = findViewById(R.id.et_message);
            StringUtils.setPhoneTextWatcher(phoneText);
            phoneText.setVisibility(View.VISIBLE);
            editTextCep.setVisibility(View.GONE);
            editTextPassword.setVisibility(View.GONE);
            return phoneText;
        }

        if (state == ChatStates.CEP_REQUIRED) {
            StringUtils.setCEPTextWatcher(editTextCep);
            // At this point editText still refers to the previously active field, so that is the
            // one hidden here.
            editText.setVisibility(View.GONE);
            editTextCep.setVisibility(View.VISIBLE);
            editTextPassword.setVisibility(View.GONE);
            return editTextCep;
        }

        // Fallback for the password mode and any unknown mode.
        editText.setVisibility(View.GONE);
        editTextCep.setVisibility(View.GONE);
        editTextPassword.setVisibility(View.VISIBLE);
        return editTextPassword;

    }

    /**
     * Click handler for the buttons drawn inside the chat, dispatched by view id. Most branches
     * check canShowDialog, then echo the button label as a user bubble, start a script and add ids
     * to hideDialog so the choice, or its alternative, cannot run again; a blocked tap shows a
     * Snackbar instead.
     */
    public void interactCustomMessage(View view) {

        switch (view.getId()) {

            case R.id.bt_choose_interest_chat:
                // Step 1 is tracked on every tap, including blocked ones, unlike the other steps,
                // which are tracked only when allowed.
                analytics.trackEventWithPropertyAndValue("Signup Step","step","1");
                if (canShowDialog(view.getId()))
                    prepareAreasListDialog();
                else
                    Snackbar.make(mChatView, getString(R.string.change_interest_message), Snackbar.LENGTH_LONG).show();
                break;

            case R.id.bt_no_experience_chat:
                if (canShowDialog(view.getId())) {
                    analytics.trackEventWithPropertyAndValue("Signup Step","step","2");
                    String message = ((Button) view).getText().toString();
                    chat.sendUserMessage(message);
                    // No experience is stored as 0 months under el3_experience, the same key the
                    // time dialog fills.
                    Preferences.addInt("el3_experience", 0);
                    sendNoExperienceMessages();

                    hideDialog.add(view.getId());
                    // Yes and no are locked together, so either answer blocks both buttons.
                    hideDialog.add(R.id.bt_yes_experience_chat);
                } else
                    Snackbar.make(mChatView, getString(R.string.change_experience_message), Snackbar.LENGTH_LONG).show();
                break;

            case R.id.bt_yes_experience_chat:
                if (canShowDialog(view.getId())) {
                    analytics.trackEventWithPropertyAndValue("Signup Step","step","2");
                    prepareTimeExperienceDialog();
                    // The time dialog handles the rest; both experience buttons are blocked as
                    // soon as it opens, even if the user closes it without choosing.
                    showDialog(dialog);

                    hideDialog.add(view.getId());
                    hideDialog.add(R.id.bt_no_experience_chat);
                } else
                    Snackbar.make(mChatView, getString(R.string.change_experience_message), Snackbar.LENGTH_LONG).show();

                break;

            // Not gated, so it can be tapped any number of times.
            case R.id.bt_complete_resume:
                Intent completeResume = new Intent(WelcomeChatActivity.this, AdditionalInfoChatActivity.class);
                completeResume.putExtra("chattype", "completeresume");
                analytics.trackEvent("Complete Signup");
                startActivity(completeResume);
                break;

            case R.id.bt_forgot_password_chat:
                if (canShowDialog(view.getId())) {
                    clearLayout();
                    String message = ((Button) view).getText().toString();
                    chat.sendUserMessage(message);
                    // The SMS retriever callback sends the new-password request, so the
                    // forgotten-password request goes out from inside that task's listeners.
                    startSMSRetriver();
                    sendForgetPasswordMessages();

                    // Blocked until restartPasswordDialogs runs after a new phone number is
                    // entered.
                    hideDialog.add(view.getId());
                    analytics.trackEvent("Forgot Password Link");
                } else
                    Snackbar.make(mChatView, getString(R.string.wait_sms_message), Snackbar.LENGTH_LONG).show();
                break;

            case R.id.bt_not_me_chat:
                if (canShowDialog(view.getId())) {
                    clearLayout();
                    String message = (String) ((Button) view).getText();
                    chat.sendUserMessage(message);
                    sendNotMeMessages();

                    hideDialog.add(view.getId());
                } else
                    Snackbar.make(mChatView, getString(R.string.wait_sms_message), Snackbar.LENGTH_LONG).show();

                break;

            case R.id.bt_bad_spelling_chat:
                if (canShowDialog(view.getId())) {
                    hideDialog.add(view.getId());
                    // Bad spelling and "really my number" exclude each other, just as the two
                    // new-user answers below do.
                    hideDialog.add(R.id.bt_really_my_number_chat);

                    String message = (String) ((Button) view).getText();
                    chat.sendUserMessage(message);
                    sendBadSpellingMessages();

                } else
                    Snackbar.make(mChatView, getString(R.string.feature_blocked), Snackbar.LENGTH_LONG).show();

                break;

            case R.id.bt_really_my_number_chat:
                if (canShowDialog(view.getId())) {
                    hideDialog.add(view.getId());
                    hideDialog.add(R.id.bt_bad_spelling_chat);

                    String message = (String) ((Button) view).getText();
                    chat.sendUserMessage(message);
                    sendMyNumberButNotMeMessages();

                } else
                    Snackbar.make(mChatView, getString(R.string.feature_blocked), Snackbar.LENGTH_LONG).show();

                break;

            case R.id.bt_complete_resume_chat:
                if (canShowDialog(view.getId())) {
                    // Choosing phone login blocks the Facebook button entry too, and the Facebook
                    // path blocks this one in turn.
                    allowUserInput(getString(R.string.type_phone_hint), ChatStates.PHONE_REQUIRED);
                    hideDialog.add(view.getId());
                    hideDialog.add(R.id.bt_facebook_connect);
                    analytics.trackEvent("Phone Connect Button");
                } else
                    Snackbar.make(mChatView, getString(R.string.feature_blocked), Snackbar.LENGTH_LONG).show();
                break;

            case R.id.bt_receive_password_chat:
                if (canShowDialog(view.getId())) {
                    // Opens the password input; the button is then blocked.
                    requestPassword();

                    hideDialog.add(view.getId());

                } else
                    Snackbar.make(mChatView, getString(R.string.feature_blocked), Snackbar.LENGTH_LONG).show();

                break;

            case R.id.bt_did_not_receive_password_chat:
                // Not gated: it opens help and shows the shared dialog again.
                GlobalFunctions.openHelp(this);
                showDialog(dialog);
                break;

            case R.id.bt_new_user_confirmation:

                if (canShowDialog(view.getId())) {
                    hideDialog.add(view.getId());
                    hideDialog.add(R.id.bt_new_user_bad_spelling);

                    String message = ((Button) view).getText().toString();
                    // Marks the user as new before the not-found script runs.
                    Preferences.addInt("el3_new_user", 1);

                    chat.sendUserMessage(message);
                    sendPhoneNotFoundMessages();

                } else
                    Snackbar.make(mChatView, getString(R.string.feature_blocked), Snackbar.LENGTH_LONG).show();

                break;

            case R.id.bt_new_user_bad_spelling:

                if (canShowDialog(view.getId())) {
                    hideDialog.add(view.getId());
                    hideDialog.add(R.id.bt_new_user_confirmation);

                    String message = ((Button) view).getText().toString();
                    chat.sendUserMessage(message);
                    sendBadSpellingMessages();
                } else
                    Snackbar.make(mChatView, getString(R.string.feature_blocked), Snackbar.LENGTH_LONG).show();

                break;

            case R.id.bt_see_jobs:

                if (canShowDialog(view.getId())) {
                    String message = ((Button) view).getText().toString();
                    chat.sendUserMessage(message);
                    analytics.trackEventWithPropertyAndValue("Signup Step","step","2.1");

                    // showJobs either opens the jobs screen directly or starts the location
                    // permission dialogs.
                    showJobs();

                    hideDialog.add(view.getId());

                } else
                    Snackbar.make(mChatView, getString(R.string.need_permission_message), Snackbar.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * True while the id has not been recorded as used.
     */
    private boolean canShowDialog(int buttonID) {
        return !hideDialog.contains(buttonID);
    }

    /**
     * Looks up a candidate by phone only. A successful response with a name saves name and phone,
     * reopens the per-number buttons and runs the found script, which ends in a password prompt. A
     * successful response without a name, an error status or a network failure all lead to the
     * new-user confirmation script.
     */
    private void checkCandidatePhone(String phone) {

        candidateService.checkCandidateByEmailOrPhoneOrCpf(null, phone, null, new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {

                if (response.isSuccessful()) {

                    String candidateName = response.body().candidateResource.name;

                    if (candidateName != null) {
                        WelcomeChatActivity.this.candidateName = candidateName;
                        // textMessageToSend is read when the response arrives and still holds the
                        // stripped number set in continueFlow.
                        WelcomeChatActivity.this.candidatePhone = textMessageToSend;

                        restartPasswordDialogs();

                        sendPhoneFoundMessages(candidateName);
                        return;
                    }

                }
                sendConfirmationNewUserMessages();

            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {

                // After reporting the network error, the user is treated as not found.
                GlobalFunctions.handleNetworkException(WelcomeChatActivity.this, prepareDialogs, t);

                sendConfirmationNewUserMessages();
            }
        });

    }

    /**
     * Opens InterestsActivity for a result; onActivityResult echoes the chosen interest and
     * continues the script.
     */
    private void prepareAreasListDialog() {

        Intent intent = new Intent(this, InterestsActivity.class);
        intent.putExtra("new_interest", false);

        startActivityForResult(intent, requestCodeInterests);
    }

    /**
     * Sets up the experience time dialog. On confirm it parses both spinners, which must hold
     * integer strings, and stores the total in months, e.g. 2 years and 3 months gives 2*12+3 =
     * 27. Zero for both is handled as no experience.
     */
    private void prepareTimeExperienceDialog() {

        prepareDialogs.timeExperienceDialog(new PrepareDialogsCallback() {
            @Override
            public void onButtonClicked(int viewID) {

                if (viewID == R.id.bt_experience_time) {

                    Spinner years = dialog.findViewById(R.id.sp_years_experience_time);
                    Spinner months = dialog.findViewById(R.id.sp_months_experience_time);

                    String years_string = years.getSelectedItem().toString();
                    int years_int = Integer.parseInt(years_string);

                    String months_string = months.getSelectedItem().toString();
                    int months_int = Integer.parseInt(months_string);

                    Preferences.addInt("el3_experience", (years_int * 12) + months_int);

                    String yearsString = "";
                    String monthsString = "";

                    // 0 years and 0 months returns early with the no-experience message and
                    // script, the same as the no-experience button.
                    if (years_int == 0 && months_int == 0) {

                        String messageToSend = getString(R.string.have_no_experience_message);

                        dialog.dismiss();

                        chat.sendUserMessage(messageToSend);

                        sendNoExperienceMessages();

                        return;
                    }

                    if (years_int > 0) {

                        yearsString += getResources().getQuantityString(R.plurals.number_years, years_int, years_int) + " ";

                        // The connector appears only when both parts are non-zero: 1 year 2 months
                        // gives "<1 year> <and> <2 months>", while 1 year 0 months keeps only the
                        // years text followed by a space.
                        if (months_int > 0) {
                            yearsString += getString(R.string.and);
                            yearsString += " ";
                        }
                    }

                    if (months_int > 0) {
                        monthsString += getResources().getQuantityString(R.plurals.number_months, months_int, months_int);
                    }

                    String messageToSend = getString(R.string.have_experience_message, yearsString + monthsString);

                    dialog.dismiss();

                    chat.sendUserMessage(messageToSend);

                    // The script depends only on whole years: 1 year 0 months counts as more than
                    // a year, 0 years 11 months as less.
                    if (years_int > 0)
                        chat.sendMoreThanYearMessages();
                    else
                        chat.sendLessThanYearMessages();
                }
            }
        });
    }

    /**
     * Second chance after the user declines location access: granting asks the system again, and
     * declining moves to the zipcode prompt through the refused-permission script.
     */
    private void preparePermissionDeniedDialog() {

        prepareDialogs.permissionDeniedDialog(new PrepareDialogsCallback() {
            @Override
            public void onButtonClicked(int viewID) {

                dialog.dismiss();

                switch (viewID) {
                    case R.id.bt_permision_granted:
                        askPermissionLocation();
                        break;

                    case R.id.bt_permission_denied:
                        sendPermissionRefusedMessages();
                        break;
                }
            }
        });

        // The dialog is prepared first and then shown here.
        dialog.show();
    }

    //--------Start of External Links-------------//

    private void showJobs() {
        // User has previously accepted this permission
        if (Permissive.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Reached when location access was already granted. The visit flag is set to true only
            // when no candidate is logged in, and then the jobs screen opens; otherwise the
            // permission explanation dialog is shown.
            Preferences.setUserVisit(!Preferences.isCandidateLoggedIn());
            goToJobsScreen();
        } else
            showPermissionDialog();
    }

    /**
     * finishAffinity closes this activity and the ones beneath it in the task, so Back from the
     * jobs screen does not return to the chat.
     */
    private void goToJobsScreen() {
        startActivity(new Intent(WelcomeChatActivity.this, MainActivity.class));
        finishAffinity();
    }

    /**
     * Explains the location request before asking the system. Allow goes to the system prompt;
     * deny opens the second-chance dialog.
     */
    private void showPermissionDialog() {

        prepareDialogs.permissionDialog(new PrepareDialogsCallback() {
            @Override
            public void onButtonClicked(int viewID) {

                dialog.dismiss();

                switch (viewID) {
                    case R.id.bt_permision_granted:
                        askPermissionLocation();
                        break;

                    case R.id.bt_permission_denied:
                        preparePermissionDeniedDialog();
                        break;
                }
            }
        });

        dialog.show();
    }

    /**
     * Asks for fine location with Permissive. Granting takes the same path as an earlier grant;
     * refusing reopens the denied dialog, which can offer the request again.
     */
    private void askPermissionLocation() {

        // Permissive
        Permissive.Request permissionRequest = new Permissive.Request(Manifest.permission.ACCESS_FINE_LOCATION)
                .whenPermissionsGranted(new PermissionsGrantedListener() {
                    @Override
                    public void onPermissionsGranted(String[] permissions) {
                        Preferences.setUserVisit(!Preferences.isCandidateLoggedIn());
                        goToJobsScreen();
                    }
                })
                .whenPermissionsRefused(new PermissionsRefusedListener() {
                    @Override
                    public void onPermissionsRefused(String[] permissions) {
                        preparePermissionDeniedDialog();
                    }
                });
        permissionRequest.execute(this);
    }

    //--------End of External Links-------------//


    //----Start of SMS Retriver----//

    private void startSMSRetriver() {
        // Starts the SMS retriever; its success and failure listeners both request the new
        // password, so the request is sent even when the retriever fails to start.
        SmsRetrieverClient client = SmsRetriever.getClient(WelcomeChatActivity.this /* context */);

        // Starts listening for the SMS with the new password.
        Task<Void> task = client.startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                //Start request and wait for sms.
                requestNewPassword();
                Log.i("SMSRetriver", "Request new password and wait");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("SMSRetriver", e.getMessage());
                requestNewPassword();
            }
        });
    }

    /**
     * Opens the bar in password mode; the next submit goes to loginCandidate.
     */
    private void requestPassword() {
        allowUserInput(getString(R.string.type_password_hint), ChatStates.PASSWORD_REQUIRED);

    }

    /**
     * Asks the server to send a new password to candidatePhone and asks for the SMS permission
     * through GlobalFunctions. The response is not used. On failure a "socket_timout" app message
     * is recorded to Crashlytics with the phone number; any other error goes to the shared network
     * error handler.
     */
    private void requestNewPassword() {

        LoginResource loginResource = new LoginResource();
        loginResource.phone = candidatePhone;

        GlobalFunctions.requestPermissionSMS(this);

        authService.forgetPassword(loginResource, new Callback<AuthCandidate>() {
            @Override
            public void onResponse(Call<AuthCandidate> call, Response<AuthCandidate> response) {

                response.isSuccessful();

            }

            @Override
            public void onFailure(Call<AuthCandidate> call, Throwable t) {

                ErrorBundle errorBundle = ErrorBundle.adapt(t);

                PrepareDialogs.hideProgressDialog();

                if (errorBundle.getAppMessage().equalsIgnoreCase("socket_timout")) {

                    String message = "Chat: SMS Recovery Account Timeout for phone " + candidatePhone;
                    Exception e = new Exception(message);
                    FirebaseCrashlytics.getInstance().recordException(e);

                } else
                    GlobalFunctions.handleNetworkException(WelcomeChatActivity.this, prepareDialogs, t);

            }
        });
    }

    //----End of SMS Retriver----//


    //--------Start of Messages-----------------//

    private void sendGreetingsAlreadyRegistered() {

        // After the greeting script's callback, this waits three default delays plus 500 ms, e.g.
        // 3500 ms for a 1000 ms delay, then looks for the Facebook button inside the chat view. If
        // the button isn't there yet, nothing is wired.
        chat.sendGreetingsAlreadyRegistered(() -> new Handler().postDelayed(() -> {
            btLoginWithFB = mChatView.findViewById(R.id.bt_facebook_connect);

            if (btLoginWithFB != null) {

                btLoginWithFB.setOnClickListener(v -> analytics.trackEvent("FB Connect Button"));

                btLoginWithFB.setPermissions(Arrays.asList("public_profile, email"));

                btLoginWithFB.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // On login success, the Graph "me" request fetches the profile; its
                        // callback logs in by Facebook id and then always blocks the phone button
                        // and adds the Facebook bubble, even when reading the id threw.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                (object, response) -> {

                                    try {
                                        String facebookId = object.getString("id");

                                        loginCandidateFacebook(facebookId);
                                    } catch (Exception exception) {
                                        FirebaseCrashlytics.getInstance().recordException(exception);
                                    }

                                    hideDialog.add(R.id.bt_complete_resume_chat);
                                    chat.sendUserMessage(getString(R.string.facebook_login_chat_box));
                                });

                        // Fields requested from the Graph API; only "id" is read in the callback.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email,gender, birthday");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    // Cancel and error leave the chat unchanged, so the user can still use the
                    // phone path.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
            }


        }, chat.getDefaultDelay() * 3 + 500));
    }

    /**
     * Plays the not-registered greeting with no follow-up action.
     */
    private void sendGreetings() {
        chat.sendGreetingsNotRegistered();
    }

    /**
     * Plays the phone-found script with the candidate's name, then opens the password prompt after
     * four default delays.
     */
    private void sendPhoneFoundMessages(String candidateName) {

        chat.sendPhoneFoundMessages(candidateName, new ChatMessageCallback() {
            @Override
            public void messageCallback() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestPassword();
                    }
                }, chat.getDefaultDelay() * 4);

            }

        });

    }

    private void sendPhoneNotFoundMessages() {

        chat.sendPhoneNotFoundMessages();

    }

    /**
     * Plays the login-failed script and reopens the password prompt after two default delays,
     * allowing another attempt.
     */
    private void sendLoginFailedMessages() {

        chat.sendLoginFailedMessages(new ChatMessageCallback() {
            @Override
            public void messageCallback() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        requestPassword();

                    }
                }, chat.getDefaultDelay() * 2);

            }

        });
    }

    private void sendForgetPasswordMessages() {
        chat.sendForgetPasswordMessages();
    }

    private void sendSuccessLoginMessages() {
        chat.sendSuccessLoginMessages();
    }

    /**
     * The "not me" script uses the stored phone number.
     */
    private void sendNotMeMessages() {
        chat.sendNotMeMessages(candidatePhone);
    }

    /**
     * After the script, this opens help and shows the shared dialog again two default delays
     * later.
     */
    private void sendMyNumberButNotMeMessages() {
        chat.sendMyNumberButNotMeMessages(new ChatMessageCallback() {
            @Override
            public void messageCallback() {

                GlobalFunctions.openHelp(WelcomeChatActivity.this);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        showDialog(dialog);

                    }
                }, chat.getDefaultDelay() * 2);


            }

        });
    }

    /**
     * After the bad-spelling script, the phone prompt reopens two default delays later so the
     * number can be typed again.
     */
    private void sendBadSpellingMessages() {
        chat.sendBadSpellingMessages(new ChatMessageCallback() {
            @Override
            public void messageCallback() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        allowUserInput(getString(R.string.type_phone_hint), ChatStates.PHONE_REQUIRED);


                    }
                }, chat.getDefaultDelay() * 2);

            }

        });
    }

    private void sendConfirmationNewUserMessages() {
        chat.sendConfirmationNewUserMessages();
    }

    private void sendInterestsChoiceMessages() {
        chat.sendInterestsChoiceMessages(interestSelected);
    }

    private void sendNoExperienceMessages() {
        chat.sendNoExperienceMessages();
    }

    /**
     * Reopens the zipcode prompt two default delays after the invalid-zipcode script.
     */
    private void sendZipcodeNotValidMessages() {


        chat.sendZipcodeNotValidMessages(new ChatMessageCallback() {
            @Override
            public void messageCallback() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        allowUserInput(getString(R.string.type_zipcode_hint), ChatStates.CEP_REQUIRED);


                    }
                }, chat.getDefaultDelay() * 2);

            }

        });

    }

    /**
     * When location access is refused, the user is asked for a zipcode instead; the prompt opens
     * two default delays after the script.
     */
    private void sendPermissionRefusedMessages() {


        chat.sendRefusedPermissionMessages(new ChatMessageCallback() {
            @Override
            public void messageCallback() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        allowUserInput(getString(R.string.type_zipcode_hint), ChatStates.CEP_REQUIRED);


                    }
                }, chat.getDefaultDelay() * 2);

            }

        });
    }

    /**
     * Geocodes the zipcode, taking at most one result. It accepts the result only when its country
     * code is "br", ignoring case, then stores latitude and longitude as strings, sets the visit
     * flag and opens the jobs screen. No result, a missing or different country, or an IOException
     * all show the invalid-zipcode script, which asks again.
     */
    private void getLocationBasedZipcode(String zipcode) {

        Geocoder geocoder = new Geocoder(this);

        try {
            List<Address> addresses = geocoder.getFromLocationName(zipcode,1);

            if (addresses == null || addresses.isEmpty() || addresses.get(0).getCountryCode() == null || !addresses.get(0).getCountryCode().equalsIgnoreCase("br"))
                sendZipcodeNotValidMessages();
            else
            {
                Address location = addresses.get(0);
                Preferences.addString("el3_latitude", String.valueOf(location.getLatitude()));
                Preferences.addString("el3_longitude", String.valueOf(location.getLongitude()));
                Preferences.setUserVisit(!Preferences.isCandidateLoggedIn());

                goToJobsScreen();
            }

        } catch (IOException e) {
            e.printStackTrace();
            sendZipcodeNotValidMessages();
        }
    }

    /**
     * After the recovery greeting, the phone prompt opens two default delays later, so the user
     * logs in again by phone.
     */
    private void sendGreetingsEmailRecovered() {
        chat.sendGreetingsEmailRecovered(new ChatMessageCallback() {
            @Override
            public void messageCallback() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        allowUserInput(getString(R.string.type_phone_hint), ChatStates.PHONE_REQUIRED);


                    }
                }, chat.getDefaultDelay() * 2);

            }

        });
    }

    //--------End of Messages-------------------//

    //---------Start of Requests---------------//

    //Login Candidate and iniatilize preferences if the login is successfull.
    private void loginCandidate(String password) {

        // Uses the phone saved by the lookup together with the submitted password.
        LoginResource loginResource = new LoginResource(candidatePhone, password);

        authService.login(loginResource, new Callback<AuthCandidate>() {
            @Override
            public void onResponse(Call<AuthCandidate> call, Response<AuthCandidate> response) {

                if(response.isSuccessful())
                {

                 // Only a successful response picks an analytics event by chatType: email
                 // recovery, SMS recovery, or a plain phone login.
                 if("emailrecovered".equals(chatType))
                    analytics.trackEvent("Recover account email login success");

                 else if("smsrecovered".equals(chatType))
                    analytics.trackEvent("Recover password sms login success");

                 else
                     analytics.trackEventWithPropertyAndValue("Login Success", "login_type", "Phone");

                 //AppsFlyer event
                 AppsFlyerAnalytics.loginEvent();
                }

                // Called for every response, successful or not; loginSuccessRequest handles an
                // error status itself by showing the failure script.
                loginSuccessRequest(response);

            }

            @Override
            public void onFailure(Call<AuthCandidate> call, Throwable t) {

                GlobalFunctions.handleNetworkException(WelcomeChatActivity.this, prepareDialogs, t);

                // A network failure re-prompts for the password, just as a rejected password does.
                sendLoginFailedMessages();

                passwordRetry--;
            }
        });
    }

    /**
     * Logs in by Facebook id, stored under el3_facebook_id before the request. Success goes
     * through loginSuccessRequest; an error status or a network failure marks the user as new and
     * plays the new Facebook user script.
     */
    private void loginCandidateFacebook(String facebookID) {

        LoginResource loginResource = new LoginResource(facebookID);

        Preferences.addString("el3_facebook_id",facebookID);

        authService.facebookLogin(loginResource, new Callback<AuthCandidate>() {
            @Override
            public void onResponse(Call<AuthCandidate> call, Response<AuthCandidate> response) {

                if(response.isSuccessful())
                {
                    analytics.trackEventWithPropertyAndValue("Login Success", "login_type", "Facebook");
                    //AppsFlyer Event
                    AppsFlyerAnalytics.loginEvent();
                    loginSuccessRequest(response);
                }
                else {
                    Preferences.addInt("el3_new_user", 1);
                    chat.sendConfirmationNewFacebookUserMessages();
                }

            }

            @Override
            public void onFailure(Call<AuthCandidate> call, Throwable t) {

                GlobalFunctions.handleNetworkException(WelcomeChatActivity.this, prepareDialogs, t);

                Preferences.addInt("el3_new_user", 1);
                chat.sendConfirmationNewFacebookUserMessages();

            }
        });
    }

    /**
     * Completes a login. On success with a body, it stores the session token, resource and refresh
     * token, fetches the profile and registers the notification token when one is stored. An error
     * status shows the failure script and counts a retry. Success with a null body does nothing.
     */
    private void loginSuccessRequest(Response<AuthCandidate> response)
    {
        if (response.isSuccessful()) {

            AuthCandidate authCandidate = response.body();

            if (authCandidate != null) {

                Preferences.storeLoginCandidate(authCandidate.token, authCandidate.resource);
                Preferences.storeTokenRefresh(authCandidate.refresh);

                storeCandidateInfoPreferences();

                String token = Preferences.getTokenNotification();

                if (token != null && !token.isEmpty())
                    updateFCMToken(token);
            }
        } else {
            sendLoginFailedMessages();
            passwordRetry--;
        }
    }

    /**
     * Sends the stored notification token to the candidate service; the response is not used and a
     * failure is only logged.
     */
    private void updateFCMToken(String token) {
        CandidateService candidateService = new CandidateService();
        AndroidToken androidToken = new AndroidToken();
        androidToken.setAndroidToken(token);

        candidateService.setToken(androidToken, new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("RefreshFCMToken", t.getMessage());
            }
        });
    }

    //Store preferences about the candidate before opening the main activity.
    private void storeCandidateInfoPreferences() {

        // Fetches the profile and copies its fields into Preferences. sendSuccessLoginMessages at
        // the end runs as soon as the request starts, not after the response, so the success
        // script can play before these values are stored.
        CandidateService candidateService = new CandidateService();

        candidateService.showCandidate(new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {

                if (response.isSuccessful()) {
                    Candidate candidate = response.body();

                    // A missing body or resource leaves every profile preference unchanged.
                    if (candidate == null)
                        return;

                    CandidateResource candidateResource = candidate.candidateResource;

                    if (candidateResource == null)
                        return;

                    Preferences.addString("el3_user_id", candidateResource.user_id);
                    Preferences.addString("el3_candidate_origin", candidate.candidateResource.origin);

                    String document = candidateResource.document;

                    // A null document leaves the flag as it was; an empty one marks the user as
                    // without a document, and any other value as having one.
                    if (document != null) {
                        if (document.isEmpty())
                            Preferences.setUserWithoutDocument();
                       else
                         Preferences.setUserHasDocument();
                    }

                    // Get multiple interests (position and category)
                    ArrayList<InterestCandidate> interests = candidateResource.interests;

                    // Each interest is appended with a trailing comma to the stored value, which
                    // is not cleared first, e.g. a stored "X," with interests A and B becomes
                    // "X,A,B,".
                    if (interests != null) {
                        for (InterestCandidate itr : interests) {
                            String position = Preferences.getString("el3_position");
                            String category = Preferences.getString("el3_category");

                            Preferences.addString("el3_position", position + itr.position + ",");
                            Preferences.addString("el3_category", category + itr.category + ",");

                        }
                    }
                    Preferences.addString("el3_name", candidateResource.name);

                    // Profile coordinates overwrite any stored by the zipcode path, but only when
                    // both the address and its coordinates are present.
                    if (candidateResource.addressApplicant != null && candidateResource.addressApplicant.coordinatesApplicant != null) {
                        Preferences.addString("el3_latitude", String.valueOf(candidateResource.addressApplicant.coordinatesApplicant.latitude));
                        Preferences.addString("el3_longitude", String.valueOf(candidateResource.addressApplicant.coordinatesApplicant.longitude));
                    }
                    analytics.login(candidate);
                }
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                GlobalFunctions.handleNetworkException(WelcomeChatActivity.this, prepareDialogs, t);
            }
        });

        sendSuccessLoginMessages();

    }

    //---------End of Requests-----------------//

    @Override
    public void onBackPressed() {

        // Back always asks for confirmation. On confirm, a logged-in session (non-empty el3_token)
        // is logged out and the activity finishes; any other button only closes the dialog.
        prepareDialogs.exitChatDialog(new PrepareDialogsCallback() {
            @Override
            public void onButtonClicked(int viewID) {
                dialog.dismiss();

                if (viewID == R.id.bt_confirm_exit) {

                    String token = Preferences.getString("el3_token");

                    if (!token.isEmpty())
                        Preferences.logoutCandidate();

                    finish();
                }

            }
        });

        dialog.show();

    }

}
