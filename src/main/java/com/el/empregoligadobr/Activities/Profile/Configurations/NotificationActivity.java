/*
 * Loads the candidate's current channel settings when the screen opens, shows them in four
 * switches, and turns each switch change into one server request. onCreate inflates and binds the
 * layout, then calls prepareNotificationStatus, which also creates the service that every later
 * request uses. A click goes through clickNotifications. Turning a switch off first asks for
 * confirmation in a dialog, while turning one on sends the change directly.
 * changeNotificationsPreferences then routes by view id to the push, SMS or WhatsApp request. Each
 * request opens the shared progress dialog before it starts, and its callbacks close it and show a
 * Snackbar on root.
 */
package com.el.empregoligadobr.Activities.Profile.Configurations;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Callbacks.PrepareDialogsCallback;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Candidate.channels.AndroidChannel;
import com.el.empregoligadobr.Models.Resources.Candidate.channels.AndroidToken;
import com.el.empregoligadobr.Models.Resources.Candidate.channels.Channels;
import com.el.empregoligadobr.Models.Resources.Candidate.channels.OptOutChannels;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for the candidate's push, SMS and WhatsApp notification choices. Each toggle is sent to the
 * server, and the switch is put back if the request does not succeed.
 */
public class NotificationActivity extends BaseActivity {
    /**
     * Both fields are also flipped back from network callbacks; the SMS switch has no field and is
     * looked up by id where needed.
     */
    @BindView(R.id.sw_notifications) Switch swPush;
    @BindView(R.id.sw_whatsapp) Switch swWhatsapp;

    /**
     * The inflated layout, kept so Snackbars and error messages have a view to anchor to.
     */
    private View root;
    /**
     * Created in prepareNotificationStatus, so every request method depends on that having run
     * first from onCreate.
     */
    private CandidateService service;

    /**
     * preference true means opt out of the channel and false means opt back in. Each request
     * method uses the same value to reset the switch when its request fails, which returns the
     * switch to its state before the change. Push is the exception in how it opts in: it
     * re-registers the device token instead of clearing a flag.
     */
    private void changeNotificationsPreferences(final int id, final boolean preference){
        PrepareDialogs.showProgressDialog(this);

        switch (id){
            case R.id.sw_notifications:
                // Example: confirming a push disable arrives here with true and runs optOutPush;
                // switching push back on arrives with false and runs removeOptOutPush.
                if(preference){
                    optOutPush(preference);
                } else {
                    removeOptOutPush();
                }
                break;
            case R.id.sw_whatsapp:
                optOutWhatsapp(preference);
                break;
            case R.id.sw_sms:
                optOutSms(preference);
                break;
            default:
                // The e-mail switch has no channel to change.
                PrepareDialogs.hideProgressDialog();
        }
    }

    /**
     * The Android flag is always sent as true, so this only ever sets the push opt-out. preference
     * serves only to reset the switch, and since it is true here, a failure turns push back on.
     */
    private void optOutPush(final boolean preference){
        OptOutChannels optOutChannels = new OptOutChannels();
        OptOutChannels.OptOut optOut = new OptOutChannels.OptOut();
        optOut.setAndroid(true);
        optOutChannels.setOptOut(optOut);
        service.optOutChannels(optOutChannels, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                PrepareDialogs.hideProgressDialog();
                if(response.isSuccessful()){
                    Snackbar.make(root, R.string.update_notification_sucess, Snackbar.LENGTH_LONG).show();
                } else {
                    swPush.setChecked(preference);
                    SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                PrepareDialogs.hideProgressDialog();
                swPush.setChecked(preference);
                SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }

    /**
     * Sets (true) or clears (false) the SMS opt-out. A failed request puts the switch back.
     */
    private void optOutSms(final boolean preference){
        // Looked up before the call so both callbacks can reset it.
        final Switch swSms = findViewById(R.id.sw_sms);
        OptOutChannels optOutChannels = new OptOutChannels();
        OptOutChannels.OptOut optOut = new OptOutChannels.OptOut();
        // true asks the server to stop SMS, false to resume it, so the value needs no inversion.
        optOut.setSMS(preference);
        optOutChannels.setOptOut(optOut);
        service.optOutChannels(optOutChannels, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                PrepareDialogs.hideProgressDialog();
                if(response.isSuccessful()){
                    Snackbar.make(root, R.string.update_notification_sucess, Snackbar.LENGTH_LONG).show();
                } else {
                    swSms.setChecked(preference);
                    SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                PrepareDialogs.hideProgressDialog();
                swSms.setChecked(preference);
                SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }

    /**
     * WhatsApp goes through the candidate update endpoint rather than the opt-out one.
     * excludeFromNotifications takes preference directly, so true excludes the candidate.
     */
    private void optOutWhatsapp(final boolean preference){
        CandidateResource candidateResource = new CandidateResource(true);
        candidateResource.excludeFromNotifications = preference;

        service.updateCandidate(candidateResource, new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {
                PrepareDialogs.hideProgressDialog();
                if(response.isSuccessful()){
                    Snackbar.make(root, R.string.update_notification_sucess, Snackbar.LENGTH_LONG).show();
                } else {
                    swWhatsapp.setChecked(preference);
                    SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                }
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                PrepareDialogs.hideProgressDialog();
                swWhatsapp.setChecked(preference);
                SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }

    /**
     * Runs once from onCreate, and its callbacks hide the progress dialog on every path. An
     * unsuccessful status or a null body leaves the switches as the layout set them.
     */
    private void prepareNotificationStatus(){
        PrepareDialogs.showProgressDialog(this);
        service = new CandidateService();
        service.showCandidate(new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {
                if(response.isSuccessful()){
                    Candidate candidate = response.body();

                    if(candidate != null){
                        final Channels channels = candidate.candidateResource.getChannels();
                        preparePushOption(channels.getAndroidChannel());
                        ((Switch) findViewById(R.id.sw_sms)).setChecked(channels.getSmsChannel() == null || !channels.getSmsChannel().isOptOut());

                        // The flag means excluded, so true leaves the WhatsApp switch off.
                        prepareWhatsappOption(candidate.candidateResource.excludeFromNotifications);
                    }
                }
                PrepareDialogs.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                PrepareDialogs.hideProgressDialog();
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }

    /**
     * Same rule as SMS: a null channel, or one not marked opt-out, shows push as on.
     */
    private void preparePushOption(AndroidChannel channel){
        if(channel == null || !channel.isOptOut()){
            swPush.setChecked(true);
        } else {
            swPush.setChecked(false);
        }
    }

    /**
     * Inverted because the switch shows receiving, while the flag means excluded.
     */
    private void prepareWhatsappOption(boolean preference){
        swWhatsapp.setChecked(!preference);
    }

    /**
     * Opting back into push registers the current Firebase instance token with the server rather
     * than clearing an opt-out flag. Fetching the token is asynchronous, so the request is sent
     * from the success listener. Because the listeners are registered with this activity, they are
     * removed when it stops. A failure in either step sets the switch back to off.
     */
    private void removeOptOutPush(){
        if (FirebaseInstanceId.getInstance() != null) {
            final AndroidToken androidToken = new AndroidToken();
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String newToken = instanceIdResult.getToken();
                            androidToken.setAndroidToken(newToken);

                            service.setToken(androidToken, new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    PrepareDialogs.hideProgressDialog();
                                    if(response.isSuccessful()){
                                        Snackbar.make(root, R.string.update_notification_sucess, Snackbar.LENGTH_LONG).show();
                                    } else {
                                        swPush.setChecked(false);
                                        SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    PrepareDialogs.hideProgressDialog();
                                    swPush.setChecked(false);
                                    SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                                    FirebaseCrashlytics.getInstance().recordException(t);
                                }
                            });
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            PrepareDialogs.hideProgressDialog();
                            swPush.setChecked(false);
                            SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    });
        }
    }

    /**
     * Called after a switch was clicked off. Both buttons dismiss the dialog and log the same
     * analytics event. bt_confirm_exit turns the switch back on and sends nothing. bt_cancel_exit
     * keeps it off and sends the opt-out with preference true.
     */
    private void showDisableDialog(final Switch sw){
        final Dialog dialog = new Dialog(this);
        PrepareDialogs dialogs = new PrepareDialogs(dialog, null);
        dialogs.disableNotificationsDialog(new PrepareDialogsCallback() {
            @Override
            public void onButtonClicked(int id) {
                switch (id){
                    case R.id.bt_confirm_exit:
                        dialog.dismiss();
                        sw.setChecked(true);
                        analytics.trackEvent("Notification edit");
                        break;
                    case R.id.bt_cancel_exit:
                        dialog.dismiss();
                        sw.setChecked(false);
                        changeNotificationsPreferences(sw.getId(), true);
                        analytics.trackEvent("Notification edit");
                        break;
                }
            }
        });
        showDialog(dialog);
    }

    /**
     * A Switch toggles itself before its click listener runs, so isChecked already holds the new
     * state, and unchecked means the user is turning the channel off.
     */
    @OnClick({R.id.sw_whatsapp, R.id.sw_notifications, R.id.sw_sms, R.id.sw_email})
    public void clickNotifications(Switch sw){
        if(!sw.isChecked()){
            showDisableDialog(sw);
        } else {
            // Turning a channel on needs no confirmation and sends false, which means opt back in.
            changeNotificationsPreferences(sw.getId(), false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated by hand rather than by layout id so the root view can be kept for Snackbars.
        root = LayoutInflater.from(this).inflate(R.layout.activity_notification, null);
        setContentView(root);

        ButterKnife.bind(this);

        setTitle(R.string.notifications);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Must come after ButterKnife.bind, since its callbacks write to the bound switches, and
        // it creates the service that later requests use.
        prepareNotificationStatus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow closes the screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
