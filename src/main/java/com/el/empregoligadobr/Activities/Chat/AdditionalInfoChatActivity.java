/*
 * Runs a scripted signup chat that asks for the user's name, then leads them through the personal
 * info and job experience screens before opening the main screen or a specific job. The Chat
 * object posts bot messages into the bound MessageView. When the name prompt finishes, a delayed
 * handler task opens the input bar in the NAME_REQUIRED state. Typed text passes through
 * sendUserMessage, clearLayout and continueFlow. Chat buttons go through interactCustomMessage to
 * other activities, whose results come back in onActivityResult and pick the next scripted
 * messages. The fields state, editText and hideDialog carry data between these steps, and one
 * Dialog instance is reused for every popup.
 */
package com.el.empregoligadobr.Activities.Chat;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Activities.Jobs.JobDetailActivity;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Activities.Profile.JobExperienceActivity;
import com.el.empregoligadobr.Activities.Profile.PersonalInfoActivity;
import com.el.empregoligadobr.Callbacks.ChatMessageCallback;
import com.el.empregoligadobr.Callbacks.PrepareDialogsCallback;
import com.el.empregoligadobr.Models.Chat;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Constants.ChatStates;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.el.empregoligadobr.Utils.RequestCodes;
import com.el.empregoligadobr.Utils.StringUtils;
import com.facebook.CallbackManager;
import com.github.bassaer.chatmessageview.views.MessageView;
import com.github.jksiezni.permissive.Permissive;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics field and showDialog used below come from BaseActivity.
 */
public class AdditionalInfoChatActivity extends BaseActivity {
    /**
     * One dialog is reused for every popup. PrepareDialogs fills it before each show, and
     * clearLayout dismisses it.
     */
    private Dialog dialog;
    private PrepareDialogs prepareDialogs;
    /**
     * Raw text of the last submitted message. For passwords the chat shows asterisks, but this
     * field keeps the real value.
     */
    private String textMessageToSend = "";
    /**
     * Ids of chat buttons whose screen already returned RESULT_OK or a skip. A second tap on one
     * of them shows a snackbar instead of reopening the screen.
     */
    private List<Integer> hideDialog = new ArrayList<>();
    private CallbackManager callbackManager;
    /**
     * Runs the delayed input prompt after the name request. onDestroy clears its queue.
     */
    private Handler handler;
    private Chat chat;
    /**
     * Optional job passed in by the caller. When it is set, finishing or skipping job experience
     * leads to sendShowJobAndApply.
     */
    private Job job = null;
    private String chatType;
    /**
     * ChatStates value of the current input prompt. continueFlow and chooseEditText branch on it.
     */
    private int state;

    @BindView(R.id.message_view)
    MessageView mChatView;
    @BindView(R.id.et_message)
    EditText editText;
    @BindView(R.id.et_message_password)
    EditText editTextPassword;
    @BindView(R.id.et_message_cep)
    EditText editTextCep;
    @BindView(R.id.et_message_text)
    EditText editTextName;
    @BindView(R.id.ll_holder)
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_chat);

        ButterKnife.bind(this);

        // Chat needs the bound MessageView, so ButterKnife.bind must run first. PrepareDialogs
        // shares this same dialog and chat.
        dialog = new Dialog(this);
        chat = new Chat(this, mChatView);
        prepareDialogs = new PrepareDialogs (dialog, chat);
        callbackManager = CallbackManager.Factory.create();

        handler = new Handler();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Reads chatType and job before the first message, so both are set by the time any
        // activity result arrives.
        getExtras();

        sendNameRequestMessage();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending input prompt so it cannot touch views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only NAME_REQUIRED moves the script on. It stores the name under el3_name, tracks signup
     * step 3 and sends the personal info request messages. Any other state stops here.
     */
    private void continueFlow() {
        if (state == ChatStates.NAME_REQUIRED) {
            Preferences.addString("el3_name", textMessageToSend);
            analytics.trackEventWithPropertyAndValue("Signup Step", "step", "3");
            sendPersonalInfoMessages();
        }
    }

    /**
     * Reads the field that allowUserInput made active and ignores blank or whitespace-only text.
     * It then echoes the text in the chat, hides the input bar and moves the flow on. The view
     * argument is never read, so the Done handler passes null.
     */
    public void sendUserMessage(View view) {
        textMessageToSend = editText.getText().toString();

        if(textMessageToSend.trim().isEmpty()) {
            return;
        }

        if (state == ChatStates.PASSWORD_REQUIRED) {
            // In PASSWORD_REQUIRED the chat shows a fixed mask, while textMessageToSend still
            // holds the typed password.
            chat.sendUserMessage("*****************");
        } else {
            chat.sendUserMessage(textMessageToSend);
        }

        // clearLayout empties the field, so it must run after textMessageToSend has been captured.
        clearLayout();
        continueFlow();
    }

    /**
     * Shows the input bar and fades its background from accent to white over 350 ms. It then
     * records the new state, switches to the field for that state, focuses it and asks for the
     * soft keyboard.
     */
    private void allowUserInput(String hint, int state) {

        linearLayout.setVisibility(View.VISIBLE);

        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(linearLayout, "backgroundColor",
                new ArgbEvaluator(), getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.white));

        objectAnimator.setDuration(350);
        objectAnimator.start();

        this.state = state;

        // editText is reassigned here, so sendUserMessage and clearLayout later read and clear the
        // active field, not necessarily et_message.
        editText = chooseEditText(state);

        editText.setHint(hint);
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendUserMessage(null);
                }
                // Returning false leaves the event unconsumed, so the default Done handling still
                // runs.
                return false;
            }
        });
    }

    /**
     * Makes exactly one of the four fields visible and returns it. The PHONE and CEP cases also
     * attach their formatting watchers. Any state not listed falls back to the password field, as
     * in PASSWORD_REQUIRED.
     */
    private EditText chooseEditText(int state) {
        switch (state) {
            case ChatStates.PHONE_REQUIRED:
                StringUtils.setPhoneTextWatcher(editText);
                editText.setVisibility(View.VISIBLE);
                editTextCep.setVisibility(View.GONE);
                editTextPassword.setVisibility(View.GONE);
                editTextName.setVisibility(View.GONE);
                return editText;
            case ChatStates.PASSWORD_REQUIRED:
                editText.setVisibility(View.GONE);
                editTextCep.setVisibility(View.GONE);
                editTextPassword.setVisibility(View.VISIBLE);
                editTextName.setVisibility(View.GONE);
                return editTextPassword;
            case ChatStates.CEP_REQUIRED:
                StringUtils.setCEPTextWatcher(editTextCep);

                editText.setVisibility(View.GONE);
                editTextCep.setVisibility(View.VISIBLE);
                editTextPassword.setVisibility(View.GONE);
                editTextName.setVisibility(View.GONE);
                return editTextCep;
            case ChatStates.NAME_REQUIRED:
                editText.setVisibility(View.GONE);
                editTextCep.setVisibility(View.GONE);
                editTextPassword.setVisibility(View.GONE);
                editTextName.setVisibility(View.VISIBLE);
                return editTextName;
            default:
                editText.setVisibility(View.GONE);
                editTextCep.setVisibility(View.GONE);
                editTextPassword.setVisibility(View.VISIBLE);
                editTextName.setVisibility(View.GONE);
                return editTextPassword;
        }
    }

    private void clearLayout() {
        dialog.dismiss();
        editText.setText("");
        linearLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when a focused view with a window token exists, which avoids
        // calling getWindowToken on null.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Dispatches chat button taps by view id. The personal info and job history buttons open their
     * screens for a result only until hideDialog holds their id. See jobs first needs both
     * location permissions and otherwise asks for them. See job complete opens the job detail with
     * the stored job.
     */
    public void interactCustomMessage(View view) {
        switch (view.getId()) {
            case R.id.bt_additional_info_request:
                if (!hideDialog.contains(view.getId())) {
                    startActivityForResult(new Intent(this, PersonalInfoActivity.class), RequestCodes.PERSONAL_INFO);
                } else {
                    Snackbar.make(mChatView, getString(R.string.retry_personal_info_alert), Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.bt_job_history_chat:
                if (!hideDialog.contains(view.getId())) {
                    Intent intent = new Intent(this, JobExperienceActivity.class);
                    intent.putExtra("is_chat", true);
                    startActivityForResult(intent, RequestCodes.JOB_EXPERIENCE);
                } else {
                    Snackbar.make(mChatView, getString(R.string.retry_personal_info_alert), Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.bt_see_jobs:
                if (checkPermissionGranted()) {
                    goToJobsScreen();
                } else {
                    showPermissionDialog();
                }
                break;
            case R.id.bt_see_job_complete:
                Intent intent = new Intent(this, JobDetailActivity.class);
                intent.putExtra("job_britney", job);
                intent.putExtra("return_to_tinder", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * PERSONAL_INFO with RESULT_OK echoes done, tracks step 4, marks the user as able to apply and
     * locks the button. JOB_EXPERIENCE with RESULT_OK tracks step 5, and resultCode 1
     * (Activity.RESULT_FIRST_USER) is the skip path, tracked as 5.9. Both lock the button, then
     * send the job if one was passed, or else the matching follow-up messages. Any other code,
     * such as RESULT_CANCELED, does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RequestCodes.PERSONAL_INFO) {
            if (resultCode == Activity.RESULT_OK) {
                chat.sendUserMessage(getResources().getString(R.string.done));
                analytics.trackEventWithPropertyAndValue("Signup Step", "step", "4");
                Preferences.addString("el3_able_to_apply", "able");
                hideDialog.add(R.id.bt_additional_info_request);
                sendPersonalInfoAddedMessages();
            }
        } else if (requestCode == RequestCodes.JOB_EXPERIENCE) {
            if (resultCode == Activity.RESULT_OK) {
                chat.sendUserMessage(getResources().getString(R.string.finish));
                analytics.trackEventWithPropertyAndValue("Signup Step", "step", "5");
                hideDialog.add(R.id.bt_job_history_chat);
                if (job != null) {
                    sendShowJobAndApply();
                } else {
                    sendJobExperienceAddedMessages();
                }
            } else if (resultCode == 1) {
                chat.sendUserMessage(getResources().getString(R.string.skip_this_step));
                analytics.trackEventWithPropertyAndValue("Signup Step", "step", "5.9");
                hideDialog.add(R.id.bt_job_history_chat);
                if (job != null) {
                    sendShowJobAndApply();
                } else if (chatType != null && chatType.equals("completeresumetoapply")) {
                    sendApplySkipJobExperienceMessages();
                } else {
                    sendSkipJobExperienceMessages();
                }
            }
        }
    }

    /**
     * Returns true only when both fine and coarse location are granted.
     */
    private boolean checkPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests fine location. On grant it clears the user-visit flag and leaves for the main
     * screen. On refusal it shows the denied dialog, whose retry button calls back here, so the
     * user can try again any number of times.
     */
    private void askPermissionLocation() {
        new Permissive.Request(
                Manifest.permission.ACCESS_FINE_LOCATION
        )
                .whenPermissionsGranted(permissions -> {
                    Preferences.setUserVisit(false);
                    goToJobsScreen();
                })
                .whenPermissionsRefused(permissions -> {
                    preparePermissionDeniedDialog();
                })
                .execute(this);
    }

    /**
     * Reuses the shared dialog. Only bt_permision_granted retries, and any other button just
     * dismisses it.
     */
    private void preparePermissionDeniedDialog() {
        prepareDialogs.permissionDialog(id -> {
            dialog.dismiss();
            if (id == R.id.bt_permision_granted) {
                askPermissionLocation();
            }
        });

        dialog.show();
    }

    private void getExtras() {
        Intent intent = getIntent();
        chatType = intent.getStringExtra("chattype");
        // getSerializableExtra returns null when the extra is missing, which leaves job null.
        job = (Job) intent.getSerializableExtra("job_britney");
    }

    /**
     * First permission prompt. Grant requests the permission and deny moves to the denied dialog,
     * while any other id only dismisses.
     */
    private void showPermissionDialog() {
        prepareDialogs.permissionDialog(id -> {
            dialog.dismiss();
            switch (id) {
                case R.id.bt_permision_granted:
                    askPermissionLocation();
                    break;
                case R.id.bt_permission_denied:
                    preparePermissionDeniedDialog();
                    break;
            }
        });

        dialog.show();
    }

    private void goToJobsScreen() {
        startActivity(new Intent(this, MainActivity.class));
        // finishAffinity closes this activity and those below it in the task, so pressing back on
        // MainActivity does not return to the chat.
        finishAffinity();
    }

    /**
     * Back shows a confirm dialog and super is never called. The activity finishes only when
     * bt_confirm_exit is chosen.
     */
    @Override
    public void onBackPressed() {
        prepareDialogs.exitChatDialog(new PrepareDialogsCallback() {
            @Override
            public void onButtonClicked(int id) {
                dialog.dismiss();
                if (id == R.id.bt_confirm_exit) {
                    finish();
                }
            }
        });
        showDialog(dialog);
    }

    /**
     * Once the chat reports that the name request was shown, waits twice the chat's default delay
     * before opening the name input. For example, a 1000 ms default makes the bar appear 2000 ms
     * after the callback.
     */
    private void sendNameRequestMessage() {
        chat.sendNameRequestMessage(new ChatMessageCallback() {
            @Override
            public void messageCallback() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        allowUserInput(getString(R.string.type_name_hint), ChatStates.NAME_REQUIRED);
                    }
                }, (chat.getDefaultDelay() * 2) );
            }
        });
    }

    private void sendPersonalInfoMessages() {
        chat.sendPersonalInfoRequestMessages();
    }

    private void sendPersonalInfoAddedMessages() {
        chat.sendPersonalInfoAddedMessages();
    }

    private void sendJobExperienceAddedMessages() {
        chat.sendJobExperienceAddedMessages();
    }

    private void sendSkipJobExperienceMessages() {
        chat.sendSkipJobExperienceMessages();
    }

    private void sendApplySkipJobExperienceMessages() {
        chat.sendApplySkipJobExperienceMessages();
    }

    private void sendApplyWithoutResumeMessages() {
        chat.sendApplyWithoutResumeMessages();
    }

    private void sendShowJobAndApply() {
        chat.sendShowJobAndApply(job);
    }
}
