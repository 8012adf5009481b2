/*
 * Builds the app's modal dialogs on one caller-supplied Dialog by swapping its content layout, and
 * keeps one shared static progress spinner. Each setup method sets a layout, adjusts cancelability
 * and window background, and wires buttons either to this object's onClick or to local lambdas;
 * many leave showing the dialog to the caller. onClick depends on state left by the most recent
 * setup call: sendDefaultMessage decides whether the pressed button's label is posted to the chat,
 * and callback receives the clicked view id after dismissal. The static progress methods dismiss
 * any spinner still showing before creating a new one, and hideProgressDialog clears the shared
 * field. The language and password-recovery flows call network services and report their outcome
 * through the same Dialog or the spinner.
 */
package com.el.empregoligadobr.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.el.empregoligadobr.API.Services.AuthService;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Callbacks.AccountRecovery.AccountRecoveryInterface;
import com.el.empregoligadobr.Callbacks.PrepareDialogsCallback;
import com.el.empregoligadobr.Callbacks.PrepareDialogsSimpleCallback;
import com.el.empregoligadobr.Dialogs.AccountRecovery.AccountRecoveryRequest;
import com.el.empregoligadobr.Dialogs.Password.ChangePasswordDialog;
import com.el.empregoligadobr.Dialogs.Password.NewPasswordDialog;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Chat;
import com.el.empregoligadobr.Models.Resources.Auth.PasswordRecoverResource;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Providers.LevelProvider;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Analytics.Analytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for buttons wired with setOnClickListener(this), so one instance
 * serves one Dialog at a time and the last setup call decides how clicks behave.
 */
public class PrepareDialogs implements View.OnClickListener {
    /**
     * Shared by every instance and every static call, so at most one spinner is referenced at a
     * time; showing a new one from anywhere replaces the previous one.
     */
    private static ProgressDialog progressDialog;
    /**
     * Reused by all setup methods; each setContentView replaces whatever layout and listeners an
     * earlier call installed.
     */
    private Dialog dialog;
    private Chat chat;
    /**
     * Starts true and is read only in onClick. Setup methods that hook buttons to onClick set it,
     * and every such method shown ends with it false. Methods that never assign it keep the value
     * left by the previous call.
     */
    private boolean sendDefaultMessage = true;
    /**
     * Kept from the last method that stored one. Methods that do not assign it, such as
     * testSuccessDialog, leave the earlier callback in place, and onClick will forward to it.
     */
    private PrepareDialogsCallback callback;

    /**
     * The chat is used only by onClick when sendDefaultMessage is true. The dialog starts
     * cancelable by back press and outside touch; individual setup methods may turn this off, and
     * the setting persists across later calls on the same instance.
     */
    public PrepareDialogs(Dialog dialog, Chat chat) {
        this.dialog = dialog;
        this.chat = chat;
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
    }


    /**
     * The layout must be set before the lookup because the button is searched in the new content.
     * The button is routed to onClick, and b becomes the chat-posting flag.
     */
    private void prepareLayout(int layout, int bt, boolean b) {
        dialog.setContentView(layout);
        Button confirm = dialog.findViewById(bt);
        confirm.setOnClickListener(this);
        sendDefaultMessage = b;
    }

    /**
     * A null context falls back to the application context. Any spinner still showing is dismissed
     * first so the static field never loses track of a visible dialog. Failures from show() are
     * ignored, which leaves the field pointing at a spinner that never appeared;
     * hideProgressDialog still clears it.
     */
    public static void showCustomProgressDialog(Context context, String messagge) {
        if (context == null) {
            context = ELApplication.getContext();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            hideProgressDialog();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(messagge);
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Same as showCustomProgressDialog, except touches outside the spinner do not dismiss it; the
     * back key is left at the dialog's default.
     */
    public static void showProgressDialogCustomNoCanceledOnTouch(Context context, String messagge) {
        if (context == null) {
            context = ELApplication.getContext();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            hideProgressDialog();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(messagge);
        try {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the standard loading text. The Activity cast sits inside the try, so a non-Activity
     * context, including the application-context fallback, throws there and nothing is shown; the
     * trace is printed and the new spinner stays in the field. A finishing Activity also skips
     * show().
     */
    public static void showProgressDialog(Context context) {
        if (context == null) {
            context = ELApplication.getContext();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            hideProgressDialog();
        }
        progressDialog = new ProgressDialog(context);
        // The string is read before the try, so a failure here propagates to the caller instead of
        // being caught.
        progressDialog.setMessage(context.getResources().getString(R.string.loading));
        try {
            if (!((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading-text variant with outside touch disabled and no finishing check; show failures are
     * ignored.
     */
    public static void showProgressDialogNoCanceledOnTouch(Context context) {
        if (context == null) {
            context = ELApplication.getContext();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            hideProgressDialog();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.loading));
        try {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Safe to call when nothing is showing because of the null check. The field is cleared only
     * after dismiss() returns; if dismiss throws, the exception goes to Crashlytics and the stale
     * reference remains, so a later show call will try to hide it again.
     */
    public static void hideProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Layout-only setup: no button is wired here, so the caller attaches listeners and shows the
     * dialog. Clearing the flag keeps any later onClick from posting to the chat.
     */
    public void confirmApplyDialog() {
        dialog.setContentView(R.layout.dialog_apply_click);
        sendDefaultMessage = false;
    }

    public void confirmDismissDialog() {
        dialog.setContentView(R.layout.dialog_dismiss_click);
        sendDefaultMessage = false;
    }

    public void confirmApplySwipeDialog() {
        dialog.setContentView(R.layout.dialog_apply_swipe);
        sendDefaultMessage = false;
    }

    public void confirmDismissSwipeDialog() {
        dialog.setContentView(R.layout.dialog_dismiss_swipe);
        sendDefaultMessage = false;
    }

    /**
     * The single button goes to onClick, which dismisses and forwards bt_application_sent to
     * whatever callback was stored earlier, if any.
     */
    public void applicationSentDialog() {
        prepareLayout(R.layout.dialog_application_sent, R.id.bt_application_sent, false);
    }

    public void applicationEndedDialog() {
        prepareLayout(R.layout.dialog_application_ended, R.id.bt_application_ended, false);
    }

    public void emailSentDialog() {
        dialog.setContentView(R.layout.dialog_email_sent);
        sendDefaultMessage = false;
    }

    /**
     * Disables both outside touch and back, so the dialog can only close through listeners the
     * caller attaches to this layout.
     */
    public void deletedAccountDialog() {
        dialog.setContentView(R.layout.dialog_deleted_account);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        sendDefaultMessage = false;
    }

    /**
     * The transparent window background lets the layout's own shape show through. requireNonNull
     * throws if the dialog has no window. Cancelability is set again because an earlier call on
     * this instance may have disabled it.
     */
    public void applyConfirmDialog() {
        prepareLayout(R.layout.dialog_apply_confirmation, R.id.bt_apply_confirm, false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    /**
     * Uses the same layout as applyConfirmDialog, but the confirm button is not routed to onClick,
     * so the caller wires it.
     */
    public void applyConfirmDialogMap() {
        dialog.setContentView(R.layout.dialog_apply_confirmation);
        sendDefaultMessage = false;
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    public void applicationAnalysisDialog() {
        prepareLayout(R.layout.dialog_application_analysis, R.id.bt_application_analysis, false);
    }

    /**
     * Cancelability is restored after prepareLayout so that a non-cancelable earlier setup on this
     * instance does not carry over.
     */
    public void tellMeAboutYouDialog() {
        prepareLayout(R.layout.dialog_tell_me_more, R.id.bt_complete_resume_dialog, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Does not touch sendDefaultMessage or callback, so any button the caller later routes to
     * onClick uses whatever state the previous setup left.
     */
    public void avoidCancelSchedulingDialog() {
        dialog.setContentView(R.layout.dialog_avoid_cancel_scheduling);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void leaveSchedulingDialog() {
        dialog.setContentView(R.layout.dialog_reasons_to_leave_scheduling);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Explicitly cancelable, overriding any earlier non-cancelable setup on the same Dialog.
     */
    public void showMaybeNotYourProfileDialog() {
        dialog.setContentView(R.layout.dialog_maybe_not_profile);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void empregosFlowDialog() {
        dialog.setContentView(R.layout.dialog_empregos_flow);
        sendDefaultMessage = false;
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void externalJobLinkDialog() {
        dialog.setContentView(R.layout.dialog_external_job_link);
        sendDefaultMessage = false;
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shares the button id bt_complete_resume_dialog with tellMeAboutYouDialog, so a callback
     * handling that id serves both.
     */
    public void completeProfileDialog() {
        prepareLayout(R.layout.dialog_complete_profile, R.id.bt_complete_resume_dialog, false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void schedulingConfirmDialog() {
        prepareLayout(R.layout.dialog_scheduling_confirmation, R.id.bt_scheduling_confirm, false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Reuses the apply-confirmation layout and replaces its title and text with the interview
     * strings, read through the application context rather than the Activity.
     */
    public void interviewSchedulingConfirmDialog() {
        prepareLayout(R.layout.dialog_apply_confirmation, R.id.bt_apply_confirm, false);
        TextView title = dialog.findViewById(R.id.tv_title_dialog);
        TextView text = dialog.findViewById(R.id.tv_text_dialog);
        title.setText(ELApplication.getContext().getResources().getString(R.string.interview_conf_title_dialog));
        text.setText(ELApplication.getContext().getResources().getString(R.string.interview_conf_text_dialog));
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Layout only; buttons and showing are left to the caller.
     */
    public void interviewInviteSchedulingConfirmDialog() {
        dialog.setContentView(R.layout.dialog_invite_apply_confirmation);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The callback is captured by the lambda, not stored in the field, so it does not change what
     * onClick forwards later. On click it runs before dismissal. The context must be an Activity
     * because of the cast, and the dialog stays hidden if that Activity is finishing.
     */
    public void alreadyMadeTheTest(Context context, PrepareDialogsCallback callback) {
        dialog.setContentView(R.layout.confirm_dialog_default);
        final TextView confirm = dialog.findViewById(R.id.tv_confirm);
        final TextView tv_title = dialog.findViewById(R.id.tv_title);
        final TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        tv_title.setText(context.getString(R.string.oh_no));
        tv_msg.setText(context.getString(R.string.job_denied));
        confirm.setText(context.getString(R.string.see_more_jobs));
        confirm.setOnClickListener(view -> {
            if (callback != null) {
                callback.onButtonClicked(view.getId());
            }
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        if (!((Activity) context).isFinishing()) dialog.show();
    }

    /**
     * Layout only; the caller wires the layout's buttons and shows it.
     */
    public void showDeleteAccountDialog() {
        dialog.setContentView(R.layout.dialog_delete_account);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showReasonsToDeleteAccountDialog() {
        dialog.setContentView(R.layout.dialog_reasons_to_delete_account);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Non-cancelable, so the pending-invite layout closes only through caller-wired buttons.
     */
    public void inviteDialog() {
        dialog.setContentView(R.layout.dialog_pending_invite);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Both buttons go to onClick, which dismisses and passes either bt_permission_denied or
     * bt_permision_granted to the stored callback.
     */
    public void permissionDialog(PrepareDialogsCallback callback) {
        this.callback = callback;
        dialog.setContentView(R.layout.permission_dialog);
        Button deny = dialog.findViewById(R.id.bt_permission_denied);
        Button grant = dialog.findViewById(R.id.bt_permision_granted);
        deny.setOnClickListener(this);
        grant.setOnClickListener(this);
        sendDefaultMessage = false;
    }

    /**
     * Uses the same two button ids as permissionDialog, so one callback handler covers both the
     * first request and the denied follow-up.
     */
    public void permissionDeniedDialog(PrepareDialogsCallback callback) {
        this.callback = callback;
        dialog.setContentView(R.layout.permission_denied_dialog);
        Button deny = dialog.findViewById(R.id.bt_permission_denied);
        Button grant = dialog.findViewById(R.id.bt_permision_granted);
        deny.setOnClickListener(this);
        grant.setOnClickListener(this);
        sendDefaultMessage = false;
    }

    /**
     * The spinner lists labels from ELUtils.getLanguageKeysArray and preselects the stored label
     * when there is one. Done maps the label to its value, sends it to the server under a progress
     * spinner, and only on a successful response closes the dialog and saves the label locally.
     * Error responses and network failures show the update_candidate snackbar on the given view
     * and leave the dialog open so the user can retry. The ctx argument must be an Activity.
     */
    public void languageDialog(View view, Context ctx) {
        dialog.setContentView(R.layout.dialog_select_language);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CandidateService candidateService = new CandidateService();
        String defaultLanguage = Preferences.getDefaultLanguage();
        String[] languageArray = ELUtils.getLanguageKeysArray();
        Spinner languageSpinner = dialog.findViewById(R.id.select_language);
        ArrayAdapter adapter = new ArrayAdapter<>(ctx, R.layout.spinner_item, languageArray);
        languageSpinner.setAdapter(adapter);
        // Only a non-empty stored label is looked up. Otherwise the spinner keeps its first entry.
        if (!TextUtils.isEmpty(defaultLanguage)) {
            int spinnerPosition = adapter.getPosition(defaultLanguage);
            languageSpinner.setSelection(spinnerPosition, true);
        }
        Button cancelButton = dialog.findViewById(R.id.btn_cancel);
        Button doneButton = dialog.findViewById(R.id.bt_done);
        doneButton.setOnClickListener(v -> {
            String languageLabel = (String) languageSpinner.getSelectedItem();
            // The server receives the mapped value, while Preferences keeps the label, because the
            // label is what adapter.getPosition matches when the dialog opens next time.
            String languageValue = ELUtils.getLanguageValue(languageLabel);
            CandidateResource candidateResource = new CandidateResource(true);
            candidateResource.setLanguage(languageValue);
            // Replaces any spinner already showing; every branch of the callback below hides it
            // again.
            showProgressDialog(ctx);
            candidateService.updateCandidate(candidateResource, new Callback<Candidate>() {
                @Override
                public void onResponse(Call<Candidate> call, Response<Candidate> response) {
                    if (response.isSuccessful()) {
                        hideProgressDialog();
                        // Dismissal is skipped if the Activity finished while the request was in
                        // flight.
                        if (!((Activity) ctx).isFinishing()) dialog.dismiss();
                        Preferences.setDefaultLanguage(languageLabel);
                    } else {
                        hideProgressDialog();
                        SnackBarErrorMessagesProvider.showMessage(view, "update_candidate");
                    }
                }

                @Override
                public void onFailure(Call<Candidate> call, Throwable t) {
                    hideProgressDialog();
                    SnackBarErrorMessagesProvider.showMessage(view, "update_candidate");
                    // Only transport failures are reported to Crashlytics; unsuccessful HTTP
                    // responses show the snackbar without a report.
                    FirebaseCrashlytics.getInstance().recordException(t);
                }
            });
        });
        cancelButton.setOnClickListener(v -> {
            if (!((Activity) ctx).isFinishing()) dialog.dismiss();
        });
        // Nothing appears if the Activity is finishing, but the listeners are already attached.
        if (!((Activity) ctx).isFinishing()) dialog.show();
    }

    /**
     * Both buttons go to onClick; the callback distinguishes bt_cancel_exit from bt_confirm_exit.
     */
    public void exitChatDialog(PrepareDialogsCallback callback) {
        this.callback = callback;
        dialog.setContentView(R.layout.dialog_exit_chat);
        Button cancelButton = dialog.findViewById(R.id.bt_cancel_exit);
        Button confirmButton = dialog.findViewById(R.id.bt_confirm_exit);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendDefaultMessage = false;
    }

    /**
     * Reuses the exit-chat layout with the title hidden. The bt_cancel_exit button is relabeled
     * "yes" and bt_confirm_exit "cancel", so the callback must treat bt_cancel_exit as the
     * affirmative choice.
     */
    public void disableNotificationsDialog(PrepareDialogsCallback callback) {
        this.callback = callback;
        dialog.setContentView(R.layout.dialog_exit_chat);
        Button cancelButton = dialog.findViewById(R.id.bt_cancel_exit);
        Button confirmButton = dialog.findViewById(R.id.bt_confirm_exit);
        TextView title = dialog.findViewById(R.id.tv_title_exit_dialog);
        TextView text = dialog.findViewById(R.id.tv_text_exit_dialog);
        title.setVisibility(View.GONE);
        text.setText(ELApplication.getContext().getResources().getString(R.string.disable_notifications_text_dialog));
        cancelButton.setText(ELApplication.getContext().getResources().getString(R.string.yes));
        confirmButton.setText(ELApplication.getContext().getResources().getString(R.string.cancel));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendDefaultMessage = false;
    }

    /**
     * Same label swap as disableNotificationsDialog: bt_cancel_exit carries "yes" and means
     * confirm logout.
     */
    public void logoutDialog(PrepareDialogsCallback callback) {
        this.callback = callback;
        dialog.setContentView(R.layout.dialog_exit_chat);
        Button cancelButton = dialog.findViewById(R.id.bt_cancel_exit);
        Button confirmButton = dialog.findViewById(R.id.bt_confirm_exit);
        TextView title = dialog.findViewById(R.id.tv_title_exit_dialog);
        TextView text = dialog.findViewById(R.id.tv_text_exit_dialog);
        title.setVisibility(View.GONE);
        text.setText(ELApplication.getContext().getResources().getString(R.string.logout_text_dialog));
        cancelButton.setText(ELApplication.getContext().getResources().getString(R.string.yes));
        confirmButton.setText(ELApplication.getContext().getResources().getString(R.string.cancel));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendDefaultMessage = false;
    }

    /**
     * The confirm button is hidden, so bt_cancel_exit is the only id the callback can receive from
     * this dialog.
     */
    public void exitSchedulingScreenDialog(PrepareDialogsCallback callback) {
        this.callback = callback;
        dialog.setContentView(R.layout.dialog_exit_chat);
        Button cancelButton = dialog.findViewById(R.id.bt_cancel_exit);
        Button confirmButton = dialog.findViewById(R.id.bt_confirm_exit);
        TextView title = dialog.findViewById(R.id.tv_title_exit_dialog);
        TextView text = dialog.findViewById(R.id.tv_text_exit_dialog);
        title.setText(ELApplication.getContext().getResources().getString(R.string.interview_exit_title_dialog));
        text.setText(ELApplication.getContext().getResources().getString(R.string.interview_exit_text_dialog));
        cancelButton.setText(ELApplication.getContext().getResources().getString(R.string.interview_exit_button_dialog));
        confirmButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendDefaultMessage = false;
    }

    /**
     * Both buttons stay visible with interview-specific labels; the ids are unchanged, so the
     * callback decides meaning by id as in the other exit-chat variants.
     */
    public void tryingExitSchedulingScreenDialog(PrepareDialogsCallback callback) {
        this.callback = callback;
        dialog.setContentView(R.layout.dialog_exit_chat);
        Button cancelButton = dialog.findViewById(R.id.bt_cancel_exit);
        Button confirmButton = dialog.findViewById(R.id.bt_confirm_exit);
        TextView title = dialog.findViewById(R.id.tv_title_exit_dialog);
        TextView text = dialog.findViewById(R.id.tv_text_exit_dialog);
        title.setText(ELApplication.getContext().getResources().getString(R.string.interview_exit_title_dialog));
        text.setText(ELApplication.getContext().getResources().getString(R.string.interview_try_exit_text_dialog));
        cancelButton.setText(ELApplication.getContext().getResources().getString(R.string.interview_try_exit_confirm_dialog));
        confirmButton.setText(ELApplication.getContext().getResources().getString(R.string.interview_try_exit_cancel_dialog));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendDefaultMessage = false;
    }

    /**
     * The supplied listener is the only handler for the done button, and nothing here dismisses
     * the dialog, so the listener must do it. Outside touch is disabled, but back still follows
     * the current cancelable setting.
     */
    public void showSuccessUploadDialog(Context context, View.OnClickListener listener) {
        dialog.setContentView(R.layout.dialog_video_saved_success);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textSuccess = dialog.findViewById(R.id.text_success);
        Button buttonDone = dialog.findViewById(R.id.bt_done);
        dialog.setCanceledOnTouchOutside(false);
        // The success string is interpreted as HTML, so its markup renders as styled text.
        textSuccess.setText(Html.fromHtml(context.getString(R.string.upload_success_text)));
        buttonDone.setOnClickListener(listener);
        if (!((Activity) context).isFinishing()) dialog.show();
    }

    /**
     * Buttons call the callback directly, bypassing onClick, so the dialog is not dismissed here
     * and the callback must close it. The callback is invoked without a null check, so it must be
     * non-null before either button is pressed.
     */
    public void confirmDeleteVideo(PrepareDialogsCallback callback) {
        this.callback = callback;
        dialog.setContentView(R.layout.dialog_video_delete_confirm);
        Button buttonNo = dialog.findViewById(R.id.bt_cancel_exit);
        Button buttonYes = dialog.findViewById(R.id.bt_confirm_exit);
        buttonYes.setText(ELApplication.getContext().getResources().getString(R.string.yes));
        buttonNo.setText(ELApplication.getContext().getResources().getString(R.string.cancel));
        buttonNo.setOnClickListener(v -> callback.onButtonClicked(v.getId()));
        buttonYes.setOnClickListener(v -> callback.onButtonClicked(v.getId()));
        sendDefaultMessage = false;
    }

    /**
     * Exit-chat layout reused for deleting an employment entry; as with logout, bt_cancel_exit is
     * labeled "yes".
     */
    public void deleteEmploymentDialog(PrepareDialogsCallback callback) {
        this.callback = callback;
        dialog.setContentView(R.layout.dialog_exit_chat);
        Button cancelButton = dialog.findViewById(R.id.bt_cancel_exit);
        Button confirmButton = dialog.findViewById(R.id.bt_confirm_exit);
        TextView title = dialog.findViewById(R.id.tv_title_exit_dialog);
        TextView text = dialog.findViewById(R.id.tv_text_exit_dialog);
        title.setVisibility(View.GONE);
        text.setText(ELApplication.getContext().getResources().getString(R.string.employment_delete_confirmation));
        cancelButton.setText(ELApplication.getContext().getResources().getString(R.string.yes));
        confirmButton.setText(ELApplication.getContext().getResources().getString(R.string.cancel));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendDefaultMessage = false;
    }

    /**
     * Same pattern for deleting an interest: bt_cancel_exit carries "yes" and bt_confirm_exit
     * "cancel".
     */
    public void deleteInterestDialog(PrepareDialogsCallback callback) {
        this.callback = callback;
        dialog.setContentView(R.layout.dialog_exit_chat);
        Button cancelButton = dialog.findViewById(R.id.bt_cancel_exit);
        Button confirmButton = dialog.findViewById(R.id.bt_confirm_exit);
        TextView title = dialog.findViewById(R.id.tv_title_exit_dialog);
        TextView text = dialog.findViewById(R.id.tv_text_exit_dialog);
        title.setVisibility(View.GONE);
        text.setText(ELApplication.getContext().getResources().getString(R.string.interest_delete_confirmation));
        cancelButton.setText(ELApplication.getContext().getResources().getString(R.string.yes));
        confirmButton.setText(ELApplication.getContext().getResources().getString(R.string.cancel));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendDefaultMessage = false;
    }

    /**
     * No callback is assigned, so pressing the visible button forwards its id to whatever callback
     * an earlier setup on this instance stored, or to nothing. The confirm button is hidden.
     */
    public void testSuccessDialog() {
        dialog.setContentView(R.layout.dialog_exit_chat);
        Button cancelButton = dialog.findViewById(R.id.bt_cancel_exit);
        Button confirmButton = dialog.findViewById(R.id.bt_confirm_exit);
        TextView title = dialog.findViewById(R.id.tv_title_exit_dialog);
        TextView text = dialog.findViewById(R.id.tv_text_exit_dialog);
        title.setText(ELApplication.getContext().getResources().getString(R.string.test_success_dialog_title));
        text.setText(ELApplication.getContext().getResources().getString(R.string.test_success_dialog_text));
        cancelButton.setText(ELApplication.getContext().getResources().getString(R.string.test_success_dialog_button));
        confirmButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendDefaultMessage = false;
    }

    /**
     * Same yes/cancel swap as the other delete confirmations, here for a course photo.
     */
    public void deletePhotoCourseDialog(PrepareDialogsCallback callback) {
        this.callback = callback;
        dialog.setContentView(R.layout.dialog_exit_chat);
        Button cancelButton = dialog.findViewById(R.id.bt_cancel_exit);
        Button confirmButton = dialog.findViewById(R.id.bt_confirm_exit);
        TextView title = dialog.findViewById(R.id.tv_title_exit_dialog);
        TextView text = dialog.findViewById(R.id.tv_text_exit_dialog);
        title.setVisibility(View.GONE);
        text.setText(ELApplication.getContext().getResources().getString(R.string.course_photo_delete_confirmation));
        cancelButton.setText(ELApplication.getContext().getResources().getString(R.string.yes));
        confirmButton.setText(ELApplication.getContext().getResources().getString(R.string.cancel));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendDefaultMessage = false;
    }

    /**
     * Same yes/cancel swap, for deleting a course.
     */
    public void deleteCourseDialog(PrepareDialogsCallback callback) {
        this.callback = callback;
        dialog.setContentView(R.layout.dialog_exit_chat);
        Button cancelButton = dialog.findViewById(R.id.bt_cancel_exit);
        Button confirmButton = dialog.findViewById(R.id.bt_confirm_exit);
        TextView title = dialog.findViewById(R.id.tv_title_exit_dialog);
        TextView text = dialog.findViewById(R.id.tv_text_exit_dialog);
        title.setVisibility(View.GONE);
        text.setText(ELApplication.getContext().getResources().getString(R.string.course_delete_confirmation));
        cancelButton.setText(ELApplication.getContext().getResources().getString(R.string.yes));
        confirmButton.setText(ELApplication.getContext().getResources().getString(R.string.cancel));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendDefaultMessage = false;
    }

    /**
     * Layout only, explicitly cancelable; buttons are left to the caller.
     */
    public void duplicatedPhoneDialog() {
        dialog.setContentView(R.layout.dialog_duplicated_phone);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        sendDefaultMessage = false;
    }

    public void duplicatedEmailDialog() {
        dialog.setContentView(R.layout.dialog_duplicated_email);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        sendDefaultMessage = false;
    }

    public void duplicatedCpfDialog() {
        dialog.setContentView(R.layout.dialog_duplicated_cpf);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        sendDefaultMessage = false;
    }

    /**
     * The zipcode field gets the CEP text watcher from StringUtils before display, so input is
     * formatted as it is typed.
     */
    public void requestZipcodeDialog() {
        dialog.setContentView(R.layout.dialog_request_zipcode);
        EditText zipcode = dialog.findViewById(R.id.et_zipcode_dialog);
        StringUtils.setCEPTextWatcher(zipcode);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        sendDefaultMessage = false;
    }

    /**
     * The phone field gets the phone text watcher before display; no other buttons are wired here.
     */
    public void requestLoginDialog() {
        dialog.setContentView(R.layout.dialog_request_login);
        EditText loginPhone = dialog.findViewById(R.id.et_phone_dialog);
        StringUtils.setPhoneTextWatcher(loginPhone);
        sendDefaultMessage = false;
    }

    public void requestValidNameAndDocumentDialog() {
        dialog.setContentView(R.layout.dialog_request_name_document);
        sendDefaultMessage = false;
    }

    /**
     * Disables back and outside touch, so the user must act through the layout's own controls.
     */
    public void requestEmailUpdateDialog() {
        dialog.setContentView(R.layout.dialog_request_email_update);
        sendDefaultMessage = false;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * The description comes from LevelProvider and is rendered as HTML. Done only dismisses. The
     * context must be an Activity for the finishing check.
     */
    public void partTimeInfoDialog(Context context) {
        dialog.setContentView(R.layout.dialog_parttime_info);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button done = dialog.findViewById(R.id.bt_done);
        TextView description = dialog.findViewById(R.id.tv_info_description);
        String text = LevelProvider.getString(R.string.info_parttime_description);
        description.setText(Html.fromHtml(text));
        done.setOnClickListener(v -> dialog.dismiss());
        if (!((Activity) context).isFinishing()) dialog.show();
    }

    /**
     * prepareLayout turns the chat flag on, but it is reset to false at the end, so confirming
     * does not post to the chat; onClick dismisses and forwards bt_experience_time to the stored
     * callback. Months come from the number_months array resource.
     */
    public void timeExperienceDialog(PrepareDialogsCallback callback) {
        this.callback = callback;
        prepareLayout(R.layout.experience_time, R.id.bt_experience_time, true);
        Spinner years = dialog.findViewById(R.id.sp_years_experience_time);
        Spinner month = dialog.findViewById(R.id.sp_months_experience_time);
        ArrayAdapter<CharSequence> monthAdapter = ArrayAdapter.createFromResource(dialog.getContext(), R.array.number_months, android.R.layout.simple_spinner_item);
        List<String> numbers = new ArrayList<>();
        // Builds 51 entries, the strings "0" through "50", so the years spinner's position equals
        // its displayed number.
        for (int i = 0; i <= 50; i++) {
            numbers.add("" + i);
        }
        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<>(dialog.getContext(), android.R.layout.simple_spinner_item, numbers);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        years.setAdapter(yearsAdapter);
        month.setAdapter(monthAdapter);
        sendDefaultMessage = false;
    }

    public void schedulingTypeformDialog() {
        prepareLayout(R.layout.dialog_scheduling_typeform, R.id.bt_typeform_confirm, false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Sends the chosen recovery channel for the user. Every outcome is reported with
     * showDefaultInfoDialog on the same Dialog, replacing the recovery layout. A success gets the
     * new-password message; both an error response and a network failure get the same generic
     * message.
     */
    private void sendRecoverPwdRequest(final Activity activity, String userId, String method) {
        AuthService authService = new AuthService();
        PasswordRecoverResource passwordRecoverResource = new PasswordRecoverResource(userId, method);
        authService.passwordRecover(passwordRecoverResource, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    showDefaultInfoDialog(activity, activity.getString(R.string.new_pwd_title), activity.getString(R.string.new_pwd_sent));
                } else {
                    showDefaultInfoDialog(activity, activity.getString(R.string.ops_title), activity.getString(R.string.something_wrong_message));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showDefaultInfoDialog(activity, activity.getString(R.string.ops_title), activity.getString(R.string.something_wrong_message));
            }
        });
    }

    /**
     * Shows the registered email and phone after their labels. The contact link logs an analytics
     * event and forwards its id to the callback without dismissing. SMS and email each log an
     * event and start recovery with "sms" or "email". Close only dismisses. No button goes to
     * onClick, and the dialog is shown without a finishing check.
     */
    public void showCpfAlreadyRegisteredDialog(final Activity activity, final CandidateResource candidate, PrepareDialogsCallback callback) {
        this.callback = callback;
        dialog.setContentView(R.layout.confirm_already_user_registered);
        final TextView btnClose = dialog.findViewById(R.id.btn_close);
        final TextView btnSMS = dialog.findViewById(R.id.btn_pwd_sms);
        final TextView btnEmail = dialog.findViewById(R.id.tv_confirm);
        final TextView tv_email = dialog.findViewById(R.id.tv_email);
        final TextView tv_phone = dialog.findViewById(R.id.tv_phone);
        final TextView tv_contact = dialog.findViewById(R.id.tv_contact_no_access);
        tv_email.setText(activity.getString(R.string.email_already_register) + candidate.email);
        tv_phone.setText(activity.getString(R.string.phone_already_register) + candidate.phone);
        tv_contact.setText(Html.fromHtml(LevelProvider.getString(R.string.contact_no_access)));
        tv_contact.setOnClickListener(view -> {
            Analytics analytics = new Analytics(view.getContext());
            analytics.trackEvent("Password Reset Contact No Access");
            callback.onButtonClicked(view.getId());
        });
        btnSMS.setOnClickListener(view -> {
            Analytics analytics = new Analytics(view.getContext());
            analytics.trackEvent("Password Reset Method SMS");
            sendRecoverPwdRequest(activity, candidate.user_id, "sms");
        });
        btnEmail.setOnClickListener(view -> {
            Analytics analytics = new Analytics(view.getContext());
            analytics.trackEvent("Password Reset Method Email");
            sendRecoverPwdRequest(activity, candidate.user_id, "email");
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sendDefaultMessage = false;
        dialog.show();
    }

    /**
     * The message is set as plain text here, unlike the callback variants, which render it as
     * HTML. Confirm only dismisses. The context must be an Activity.
     */
    public void showDefaultInfoDialog(final Context context, String title, String txt) {
        dialog.setContentView(R.layout.confirm_dialog_default);
        final TextView confirm = dialog.findViewById(R.id.tv_confirm);
        final TextView tv_title = dialog.findViewById(R.id.tv_title);
        final TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        tv_title.setText(title);
        tv_msg.setText(txt);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!((Activity) context).isFinishing()) dialog.show();
    }

    /**
     * Outside touch is disabled, but back still follows the dialog's cancelable setting. The
     * callback, if given, runs before dismissal and receives the tv_confirm id.
     */
    public void showDefaultInfoCallbackDialog(Context context, String title, String txt, PrepareDialogsCallback callback) {
        dialog.setContentView(R.layout.confirm_dialog_default);
        dialog.setCanceledOnTouchOutside(false);
        final TextView confirm = dialog.findViewById(R.id.tv_confirm);
        final TextView tv_title = dialog.findViewById(R.id.tv_title);
        final TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        tv_title.setText(title);
        tv_msg.setText(Html.fromHtml(txt));
        confirm.setOnClickListener(view -> {
            if (callback != null) {
                callback.onButtonClicked(view.getId());
            }
            dialog.dismiss();
        });
        if (!((Activity) context).isFinishing()) dialog.show();
    }

    /**
     * A null message leaves the layout's default text. Unlike the other info dialogs, a
     * non-Activity context is accepted and the dialog is shown without a finishing check.
     */
    public void showDefaultInfoCustomCallbackDialog(Context context, String title, String txt, String textConfirm, PrepareDialogsCallback callback) {
        dialog.setContentView(R.layout.confirm_dialog_default);
        dialog.setCanceledOnTouchOutside(false);
        final TextView confirm = dialog.findViewById(R.id.tv_confirm);
        final TextView tv_title = dialog.findViewById(R.id.tv_title);
        final TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        tv_title.setText(title);
        if (txt != null) {
            tv_msg.setText(Html.fromHtml(txt));
        }
        confirm.setText(textConfirm);
        confirm.setOnClickListener(view -> {
            if (callback != null) {
                callback.onButtonClicked(view.getId());
            }
            dialog.dismiss();
        });
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * Delegates layout and behavior to ChangePasswordDialog on the same Dialog, and clears the
     * chat flag so a later onClick cannot post to the chat.
     */
    public void showChangePasswordDialog(Context ctx) {
        new ChangePasswordDialog(ctx, dialog).show();
        sendDefaultMessage = false;
    }

    /**
     * Delegates to NewPasswordDialog on the shared Dialog and clears the chat flag.
     */
    public void showNewPasswordDialog(Context ctx) {
        new NewPasswordDialog(ctx, dialog).show();
        sendDefaultMessage = false;
    }

    /**
     * Delegates to AccountRecoveryRequest, passing the recovery callback through instead of
     * storing it in the field.
     */
    public void showAccountRecoveryDialog(Context ctx, AccountRecoveryInterface callback) {
        new AccountRecoveryRequest(ctx, dialog, callback).show();
        sendDefaultMessage = false;
    }

    public void newPasswordSentDialog() {
        dialog.setContentView(R.layout.dialog_new_password_sent);
        sendDefaultMessage = false;
    }

    public void showNotYourProfileDialog() {
        dialog.setContentView(R.layout.dialog_not_your_profile);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showJobNotFoundDialog() {
        dialog.setContentView(R.layout.dialog_job_not_found);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Position 0 is treated as a placeholder: confirm is enabled, and turns green, only for other
     * positions. Both close and confirm dismiss and then call done(). Confirm records the chosen
     * entry through analytics first. The dialog is shown only if it is not already visible.
     */
    public void showKnowMeFrom(PrepareDialogsSimpleCallback callback) {
        dialog.setContentView(R.layout.know_me_from_dialog);
        final TextView btnClose = dialog.findViewById(R.id.btn_close);
        final TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
        final Spinner spinner = dialog.findViewById(R.id.spi_know_me_from);
        dialog.setCanceledOnTouchOutside(false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    btnConfirm.setTextColor(dialog.getContext().getResources().getColor(R.color.green_enabled_button));
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setTextColor(dialog.getContext().getResources().getColor(R.color.gray_disable_button));
                    btnConfirm.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                btnConfirm.setTextColor(dialog.getContext().getResources().getColor(R.color.gray_disable_button));
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_close:
                        dialog.dismiss();
                        callback.done();
                        break;
                    case R.id.btn_confirm:
                        // Reads the answer from know_list at the spinner's position, which relies
                        // on the spinner entries lining up index-for-index with that array.
                        final String answer = dialog.getContext().getResources().getStringArray(R.array.know_list)[spinner.getSelectedItemPosition()];
                        Analytics analytics = new Analytics(dialog.getContext().getApplicationContext());
                        analytics.trackEventWithPropertyAndValue("Know app search", "from", answer);
                        dialog.dismiss();
                        callback.done();
                        break;
                }
            }
        };

        btnConfirm.setOnClickListener(listener);
        btnClose.setOnClickListener(listener);
        sendDefaultMessage = false;
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Builds a separate AlertDialog and leaves the shared Dialog untouched. Back and outside touch
     * are both disabled, so the single negative button and its listener are the only way out. The
     * message depends on isError.
     */
    public void showTestFailureDialog(Context context, boolean isError, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.description_dialog_result_title);
        if (isError) {
            builder.setMessage(R.string.description_dialog_result_error);
        } else {
            builder.setMessage(R.string.description_dialog_result_message);
        }
        builder.setNegativeButton(R.string.description_dialog_result_negative_button, listener);
        Dialog resultDialog = builder.create();
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.show();
    }

    /**
     * Playback starts once the video is prepared, from the beginning, with the controller anchored
     * to the view and shown. The controller is attached after show(). Close only dismisses the
     * dialog. The context must be an Activity.
     */
    public void showVideo(final Context context, String url) {
        dialog.setContentView(R.layout.dialog_video_player);
        VideoView mVideoView = dialog.findViewById(R.id.video_view);
        final TextView btn_close = dialog.findViewById(R.id.btn_close);
        final MediaController controller = new MediaController(context);
        mVideoView.setVideoPath(url);
        mVideoView.setOnPreparedListener(mp -> {
            controller.setAnchorView(mVideoView);
            controller.show();
            mp.seekTo(0);
            mp.start();
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!((Activity) context).isFinishing()) dialog.show();
        mVideoView.setMediaController(controller);
    }

    /**
     * Uses an opaque white window background where most dialogs here use a transparent one.
     */
    public void showHopeYouBackDialog() {
        dialog.setContentView(R.layout.dialog_hope_you_back);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Cancelable by back and outside touch, with a white background applied through
     * setBackgroundWhite.
     */
    public void seeInviteLaterDialog() {
        dialog.setContentView(R.layout.dialog_see_invite_later);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        setBackgroundWhite();
        sendDefaultMessage = false;
    }

    /**
     * Unlike the other background changes, there is no requireNonNull wrapper, so a missing window
     * surfaces here as a plain NullPointerException.
     */
    public void setBackgroundWhite() {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Handles every button wired with this. The order is: post the button's label as the user's
     * chat message when the flag is set, dismiss, then forward the view id to the stored callback
     * if one exists. The cast assumes the view is a Button, which holds for every view routed
     * here.
     */
    @Override
    public void onClick(View view) {
        if (sendDefaultMessage) {
            Button buttonClicked = (Button) view;
            chat.sendUserMessage(buttonClicked.getText().toString());
        }
        dialog.dismiss();
        if (callback != null) {
            callback.onButtonClicked(view.getId());
        }
    }
}
