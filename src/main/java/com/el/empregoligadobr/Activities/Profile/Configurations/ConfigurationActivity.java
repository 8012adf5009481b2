/*
 * Settings screen. Each option is bound through ButterKnife as an image and text pair, and opens
 * help, the blog, terms, privacy or notification screens, a language dialog, a logout dialog or
 * the account deletion flow. Deletion runs through the shared dialog field in stages: confirm,
 * pick a reason, send a CandidateService request, then show a farewell dialog. Before each stage
 * looks up its buttons, prepareDialogs fills that same dialog's content. Logout and completed
 * deletion both clear the candidate from Preferences, drop dismissed jobs, open TutorialActivity
 * and call finishAffinity. onCreate builds view, dialog and prepareDialogs before any click can
 * use them.
 */
package com.el.empregoligadobr.Activities.Profile.Configurations;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Activities.TutorialActivity;
import com.el.empregoligadobr.Callbacks.PrepareDialogsCallback;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.Models.ReasonToDeleteAccount;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigurationActivity extends BaseActivity {

    @BindView(R.id.tv_app_version)
    TextView appVersionText;

    /**
     * The inflated root view, kept so languagesClick can hand it to the language dialog.
     */
    private View view;
    /**
     * Set to this in onCreate so the anonymous listeners can use it for the progress dialog and
     * the toast.
     */
    private Context context;
    /**
     * A single Dialog reused by every stage of the delete flow; each prepareDialogs call below
     * replaces what it shows.
     */
    private Dialog dialog;
    private PrepareDialogs prepareDialogs;

    @OnClick({R.id.talk_to_us_img, R.id.talk_to_us_tv})
    public void goToFAQ() {
        GlobalFunctions.openHelp(this);
    }

    @OnClick({R.id.blog_img, R.id.blog_tv})
    public void blogClick() {
        Intent intent = new Intent(this, BlogActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.languages_img, R.id.languages_tv})
    public void languagesClick() {
        // A new Dialog is made on each click, so this leaves the shared dialog of the delete flow
        // alone.
        Dialog dialog = new Dialog(this);
        PrepareDialogs prepareDialogs = new PrepareDialogs(dialog, null);
        prepareDialogs.languageDialog(view, this);
    }

    @OnClick({R.id.terms_img, R.id.terms_tv})
    public void termsConditionsClick() {
        Intent intent = new Intent(this, TermsConditionsActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.privacy_img, R.id.privacy_tv})
    public void privacyClick() {
        Intent intent = new Intent(this, PrivacyActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.notification_img, R.id.notification_tv})
    public void notificationsClick() {
        Intent intent = new Intent(this, NotificationActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.exit_img, R.id.exit_tv})
    public void closeClick() {

        Dialog dialog1 = new Dialog(this);
        PrepareDialogs prepareDialogs = new PrepareDialogs(dialog1, null);
        prepareDialogs.logoutDialog(new PrepareDialogsCallback() {
            @Override
            public void onButtonClicked(int buttonId) {
                // The bt_confirm_exit button only closes the dialog; bt_cancel_exit is the branch
                // that logs out.
                switch (buttonId) {
                    case R.id.bt_confirm_exit:
                        dialog1.dismiss();
                        break;
                    case R.id.bt_cancel_exit:
                        dialog1.dismiss();
                        Intent t = new Intent(ConfigurationActivity.this, TutorialActivity.class);
                        // Logout clears the stored candidate and the dismissed jobs and tracks the
                        // event. It then starts the tutorial and calls finishAffinity, so Back
                        // cannot return to screens of the ended session.
                        Preferences.logoutCandidate();
                        clearDismissedJobs();
                        analytics.trackEvent("Logoff");
                        startActivity(t);
                        finishAffinity();
                        break;
                }
            }
        });
        showDialog(dialog1);
    }

    @OnClick(R.id.bt_delete_account)
    public void deleteAccount() {
        // The buttons are looked up in the shared dialog after this call, so the lookup relies on
        // showDeleteAccountDialog having set that dialog's content first.
        prepareDialogs.showDeleteAccountDialog();
        Button cancelLeaveBtn = dialog.findViewById(R.id.bt_cancel_leave);
        Button confirmUpdate = dialog.findViewById(R.id.bt_confirm_leave);

        cancelLeaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirmUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming moves on to the reasons stage, which reuses the same dialog.
                dialog.dismiss();
                showReasonsToLeave();
            }
        });

        showDialog(dialog);
    }

    /**
     * Logout and deletion both call this after clearing the candidate from Preferences.
     */
    private void clearDismissedJobs() {
        DatabaseHelper.getInstance(this).dropDismissedJobs();
    }

    /**
     * The version name is shown through the app_version format string. If the package lookup
     * throws, the exception is dropped and the text keeps whatever the layout gave it.
     */
    private void prepareAppVersionText() {
        PackageInfo pInfo = null;

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionText.setText(getString(R.string.app_version, pInfo.versionName));
        } catch (Exception e) {

        }

    }

    private void showHopeYouBackDialog() {

        // On the success path this hides the progress dialog that was shown when the reasons were
        // confirmed.
        PrepareDialogs.hideProgressDialog();

        prepareDialogs.showHopeYouBackDialog();
        TextView ok = dialog.findViewById(R.id.bt_ok_hope_you_back_dialog);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The account teardown happens only after the user taps OK on the farewell
                // message.
                resetNavigation();
            }
        });

        showDialog(dialog);
    }

    /**
     * Same teardown as logout, tracked as "Delete Account"; finishAffinity closes this activity
     * and the ones below it in the task.
     */
    private void resetNavigation() {
        Preferences.logoutCandidate();
        clearDismissedJobs();
        Intent intent = new Intent(this, TutorialActivity.class);
        startActivity(intent);
        analytics.trackEvent("Delete Account");
        finishAffinity();
    }

    private void showReasonsToLeave() {

        prepareDialogs.showReasonsToDeleteAccountDialog();
        RadioGroup reasons = dialog.findViewById(R.id.rg_reasons);
        EditText comments = dialog.findViewById(R.id.et_additional_comment);
        Button closeDialogBtn = dialog.findViewById(R.id.bt_cancel_reason_leave);
        Button confirmReasons = dialog.findViewById(R.id.bt_confirm_reason_leave);

        closeDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirmReasons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown before validation, so the no-selection branch has
                // to hide it again.
                PrepareDialogs.showProgressDialog(context);
                int selectedId = reasons.getCheckedRadioButtonId();

                // getCheckedRadioButtonId returns -1 when no option is checked; the dialog then
                // stays open and a toast asks for a reason.
                if (selectedId == -1) {
                    PrepareDialogs.hideProgressDialog();
                    Toast toast = Toast.makeText(context, getResources().getString(R.string.reasons_error), Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    dialog.dismiss();
                    // The checked id is turned into a child index and then back into the button so
                    // its label can be read. If the third option is checked, indexOfChild gives 2
                    // and getChildAt(2) returns that button. The label text itself is sent as the
                    // reason.
                    View radioButton = reasons.findViewById(selectedId);
                    int idx = reasons.indexOfChild(radioButton);
                    RadioButton r = (RadioButton) reasons.getChildAt(idx);
                    String selectedtext = r.getText().toString();

                    ReasonToDeleteAccount reasonToDeleteAccount = new ReasonToDeleteAccount();
                    reasonToDeleteAccount.reason = selectedtext;
                    // The comment is sent exactly as typed and may be empty.
                    reasonToDeleteAccount.additionalComment = comments.getText().toString();

                    CandidateService req = new CandidateService();
                    req.deleteAccount(reasonToDeleteAccount, new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // On success the flow moves on to the farewell dialog. On an error
                            // status or a network failure, the progress is hidden and the shared
                            // dialog, still holding the reasons content, is shown again so the
                            // user can retry.
                            if(response.isSuccessful()) {
                                dialog.dismiss();
                                showHopeYouBackDialog();
                            } else {
                                PrepareDialogs.hideProgressDialog();
                                showDialog(dialog);
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            FirebaseCrashlytics.getInstance().recordException(t);
                            PrepareDialogs.hideProgressDialog();
                            showDialog(dialog);
                        }
                    });
                }
            }
        });

        showDialog(dialog);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is inflated by hand so the root view can be kept in the view field.
        view = inflater.inflate(R.layout.activity_configuration, null);
        setContentView(view);

        // Binding has to follow setContentView so the annotated views and click targets exist.
        ButterKnife.bind(this);

        // The dialog and prepareDialogs are created before any click handler can run, because
        // deleteAccount and the later stages depend on both.
        dialog = new Dialog(this);
        prepareDialogs = new PrepareDialogs(dialog, null);
        analytics.trackEvent("Configuration screen");
        setTitle(R.string.config_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        prepareAppVersionText();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The action bar's Up button just finishes this screen and returns to whatever
                // launched it.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
