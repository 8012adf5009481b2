/*
 * Drives the settings screens end to end under Robolectric. Each test builds ConfigurationActivity
 * or a screen it starts, clicks views and dialog buttons, and then checks the recorded next
 * intent, Preferences, the local database or the backend's own answer. Most tests call signIn
 * first. Clicks go through click, which drains the main looper before and after, and asynchronous
 * outcomes are awaited with waitFor instead of being asserted at once. showCandidate reads the
 * server's copy of the candidate, so several checks prove that a change reached the backend and
 * not only the screen. server.setBackendDown toggles failures per backend name to exercise the
 * timeout and error paths.
 */
package com.el.empregoligadobr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.el.empregoligadobr.API.Services.AuthService;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Activities.Profile.Configurations.BlogActivity;
import com.el.empregoligadobr.Activities.Profile.Configurations.ConfigurationActivity;
import com.el.empregoligadobr.Activities.Profile.Configurations.NotificationActivity;
import com.el.empregoligadobr.Activities.Profile.Configurations.PrivacyActivity;
import com.el.empregoligadobr.Activities.Profile.Configurations.TermsConditionsActivity;
import com.el.empregoligadobr.Activities.Profile.Messages.MessageDetailActivity;
import com.el.empregoligadobr.Activities.Profile.Messages.MessagesActivity;
import com.el.empregoligadobr.Activities.TutorialActivity;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.Models.AuthCandidate;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Auth.LoginResource;
import com.el.empregoligadobr.Models.Resources.Britney.CompanyBritney;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Utils.Preferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings, reached from the profile tab's menu: language, blog, logout and account deletion.
 */
public class SettingsTest extends AppTestBase {

    /** The candidate as the stand-in holds it now, read through the app's own service (null when refused). */
    static Response<Candidate> showCandidate() {
        // A one-slot array lets the anonymous callback hand its outcome back to this method, since
        // locals captured by the callback must be effectively final. The slot holds either the
        // Response or the Throwable.
        Object[] reply = new Object[1];
        new CandidateService().showCandidate(new Callback<Candidate>() {
            public void onResponse(Call<Candidate> call, Response<Candidate> response) { reply[0] = response; }
            public void onFailure(Call<Candidate> call, Throwable t) { reply[0] = t; }
        });
        // Blocks until either callback has stored something, so the call is synchronous for the
        // tests that poll it.
        waitFor(() -> reply[0] != null);
        return (Response<Candidate>) reply[0];
    }

    static void click(View view) {
        // Idling first runs work that is already posted, such as a dialog being shown, so the view
        // is attached before it is clicked. Idling afterwards runs anything the click handler
        // posted, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ConfigurationActivity openSettings() {
        // setup() drives the activity through create, start, resume and visible, so its views can
        // be found and clicked at once.
        return Robolectric.buildActivity(ConfigurationActivity.class, new Intent(ELApplication.getContext(), ConfigurationActivity.class)).setup().get();
    }

    @Test
    public void profileMenuOpensSettingsWhereTheLanguageIsChangedAndTheBlogOpened() {
        signIn("11987654321", "senha123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        // Waits until the stored default language has settled to "pt-BR" after the profile tab
        // opens, so the dialog's initial selection is checked against a settled value.
        waitFor(() -> Preferences.getString("el3_default_language").equals("pt-BR"));
        // clickMenuItem fires the options item without a real toolbar. The activity's
        // startActivity call is only recorded by the shadow, not launched.
        shadowOf(main).clickMenuItem(R.id.config_menu);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfigurationActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start activities on its own, so the recorded intent is replayed
        // into a new controller.
        ConfigurationActivity settings = Robolectric.buildActivity(ConfigurationActivity.class, next).setup().get();

        click(settings.findViewById(R.id.languages_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.select_language);
        assertEquals("Português", spinner.getSelectedItem());
        // Finds the position by label instead of a fixed index, so the order of the language list
        // does not matter. If "Espanhol" is absent, the selection stays put and the asserts below
        // fail.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).equals("Espanhol")) spinner.setSelection(i);
        click(dialog.findViewById(R.id.bt_done));
        // Waits for the dialog to close before querying the backend, so the read sees the saved
        // language.
        waitFor(() -> !dialog.isShowing());
        // The backend stores the language as the code "es", while Preferences keeps the display
        // label "Espanhol".
        assertEquals("es", showCandidate().body().candidateResource.getLanguage());
        assertEquals("Espanhol", Preferences.getDefaultLanguage());

        click(settings.findViewById(R.id.blog_tv));
        assertEquals(BlogActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutGoesBackToTheTutorialWithTheSessionCleared() throws Exception {
        signIn("11912345678", "joao2024");
        // Seeds one dismissed job, so that the later emptiness check proves logout wiped the local
        // table rather than finding it already empty.
        Job dismissed = new Job();
        dismissed.id = 5;
        dismissed.company = new CompanyBritney();
        DatabaseHelper.getInstance(ELApplication.getContext()).insertDismissedJob(dismissed);
        ConfigurationActivity settings = openSettings();
        click(settings.findViewById(R.id.exit_tv));
        // This button in the exit dialog confirms the logout.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel_exit));

        assertEquals(TutorialActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(Preferences.isCandidateLoggedIn());
        // Cleared preferences read back as an empty phone and -1 for experience.
        assertEquals("", Preferences.getString("el3_phone"));
        assertEquals(-1, Preferences.getInt("el3_experience"));
        assertTrue(DatabaseHelper.getInstance(ELApplication.getContext()).getDismissedJobs().isEmpty());
        // A fresh launcher start confirms that no session survives. The tutorial forwards nowhere,
        // unlike the stored-session case in StartTest, where it opens MainActivity.
        Activity start = StartTest.launch(null).get();
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void deletedAccountCannotLogInAgain() {
        signIn("11912345678", "joao2024");
        ConfigurationActivity settings = openSettings();
        click(settings.findViewById(R.id.bt_delete_account));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm_leave));
        Dialog reasons = ShadowDialog.getLatestDialog();
        // The first confirm is made with no reason chosen, and it must be refused with the
        // reasons_error toast.
        click(reasons.findViewById(R.id.bt_confirm_reason_leave));
        assertEquals(settings.getString(R.string.reasons_error), ShadowToast.getTextOfLatestToast());

        RadioGroup group = reasons.findViewById(R.id.rg_reasons);
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        ((EditText) reasons.findViewById(R.id.et_additional_comment)).setText("Fui contratado");
        click(reasons.findViewById(R.id.bt_confirm_reason_leave));
        // The farewell dialog appears only after the deletion request has been answered, hence the
        // wait for its button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_hope_you_back_dialog) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_hope_you_back_dialog));
        assertEquals(TutorialActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Preferences.isCandidateLoggedIn());

        int[] code = new int[1];
        // Logs in directly with the same credentials. A 401 shows that the backend really removed
        // the account. onFailure leaves the code at 0, so a transport failure keeps waitFor
        // waiting.
        new AuthService().login(new LoginResource("11912345678", "joao2024"), new Callback<AuthCandidate>() {
            public void onResponse(Call<AuthCandidate> call, Response<AuthCandidate> response) { code[0] = response.code(); }
            public void onFailure(Call<AuthCandidate> call, Throwable t) { }
        });
        waitFor(() -> code[0] != 0);
        assertEquals(401, code[0]);
    }

    @Test
    public void aDeletionTheServerDoesNotAnswerGivesTheReasonsBackWithoutASpinner() {
        signIn("11912345678", "joao2024");
        ConfigurationActivity settings = openSettings();
        click(settings.findViewById(R.id.bt_delete_account));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm_leave));
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) reasons.<RadioGroup>findViewById(R.id.rg_reasons).getChildAt(0)).setChecked(true);
        // Only the candidates backend is failed, and only after the reasons dialog is open, so the
        // earlier confirmation steps still work.
        server.setBackendDown("candidates", true);
        click(reasons.findViewById(R.id.bt_confirm_reason_leave));
        // Waits until the reasons dialog is showing again after the failed call.
        waitFor(reasons::isShowing);

        assertTrue(reasons.isShowing());
        assertTrue(noProgressShows());
        // A failed deletion must keep the session.
        assertTrue(Preferences.isCandidateLoggedIn());
    }

    @Test
    public void notificationSwitchesShowTheChannelsAndChangeThemOnTheBackend() {
        signIn("21998765432", "ana12345");
        ConfigurationActivity settings = openSettings();
        click(settings.findViewById(R.id.notification_tv));
        Intent next = shadowOf(settings).getNextStartedActivity();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
        // The push switch reading checked marks that the stored channel settings have loaded.
        // Asserting before that would see defaults.
        waitFor(() -> screen.<Switch>findViewById(R.id.sw_notifications).isChecked());
        assertSwitches(screen, true, true, false);

        click(screen.findViewById(R.id.sw_notifications));
        // Turning push or SMS off asks for confirmation, and this button confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel_exit));
        // Each poll is a fresh showCandidate round trip, repeated until the backend records the
        // opt-out.
        waitFor(() -> showCandidate().body().candidateResource.getChannels().getAndroidChannel().isOptOut());
        click(screen.findViewById(R.id.sw_sms));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel_exit));
        waitFor(() -> showCandidate().body().candidateResource.getChannels().getSmsChannel().isOptOut());
        click(screen.findViewById(R.id.sw_whatsapp));
        // WhatsApp needs no confirmation. Turning it on clears excludeFromNotifications on the
        // backend.
        waitFor(() -> !showCandidate().body().candidateResource.excludeFromNotifications);
        click(screen.findViewById(R.id.sw_email));
        // The email switch opens no new dialog, so the latest dialog is still the already
        // dismissed SMS confirmation.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Rebuilding from the same intent reloads the state from the backend. The expected result
        // is push off, SMS off and WhatsApp on.
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
        waitFor(() -> again.<Switch>findViewById(R.id.sw_whatsapp).isChecked());
        assertSwitches(again, false, false, true);
    }

    /**
     * Covers only the push, SMS and WhatsApp switches. The email switch is not checked.
     */
    static void assertSwitches(Activity screen, boolean push, boolean sms, boolean whatsapp) {
        assertEquals(push, screen.<Switch>findViewById(R.id.sw_notifications).isChecked());
        assertEquals(sms, screen.<Switch>findViewById(R.id.sw_sms).isChecked());
        assertEquals(whatsapp, screen.<Switch>findViewById(R.id.sw_whatsapp).isChecked());
    }

    @Test
    public void legalTextsComeFromTheBackendAfterATimeoutAndARetry() {
        ConfigurationActivity settings = openSettings();
        // The firebase backend is failed before the terms screen opens, so its first load ends in
        // the timeout panel.
        server.setBackendDown("firebase", true);
        click(settings.findViewById(R.id.terms_tv));
        Activity terms = Robolectric.buildActivity(TermsConditionsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // On timeout, the retry panel becomes visible and the content scroll view stays GONE.
        waitFor(() -> terms.findViewById(R.id.ll_timeout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, terms.findViewById(R.id.sv_content_conditions).getVisibility());

        server.setBackendDown("firebase", false);
        // The retry runs only after the backend is restored, so this second load succeeds.
        click(terms.findViewById(R.id.bt_timeout_refresh));
        ViewGroup content = terms.findViewById(R.id.ll_content_terms);
        waitFor(() -> content.getChildCount() > 0);
        // Each paragraph of the terms becomes one TextView child, giving five for the terms here.
        assertEquals(5, content.getChildCount());
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("1. Aceitação."));
        assertEquals(View.VISIBLE, terms.findViewById(R.id.sv_content_conditions).getVisibility());

        // Privacy loads with firebase up, so it fills straight away without a timeout.
        click(settings.findViewById(R.id.privacy_tv));
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ViewGroup privacyContent = privacy.findViewById(R.id.ll_content_privacy);
        waitFor(() -> privacyContent.getChildCount() > 0);
        assertEquals(4, privacyContent.getChildCount());
        assertTrue(((TextView) privacyContent.getChildAt(0)).getText().toString().startsWith("1. Dados coletados."));
    }

    @Test
    public void messagesListOpensAMessageInFull() {
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, new Intent(ELApplication.getContext(), MessagesActivity.class)).setup().get();
        RecyclerView list = messages.findViewById(R.id.rv_messages_list);
        // Robolectric does not lay out views unless forced. Measuring and laying out a 1000 by
        // 3000 box makes the RecyclerView bind its rows, so getChildAt returns them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(6, list.getAdapter().getItemCount());
        // Child 1 is the second row, which matches the message_date_02 and message_text_02
        // resources.
        View row = list.getChildAt(1);
        assertEquals(messages.getString(R.string.message_date_02), ((TextView) row.findViewById(R.id.tv_date_message_item)).getText().toString());

        click(row);
        Intent next = shadowOf(messages).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
        // The detail screen must show the same second message that was tapped in the list.
        assertEquals(messages.getString(R.string.message_date_02), ((TextView) detail.findViewById(R.id.tv_date_message_detail)).getText().toString());
        assertEquals(messages.getString(R.string.message_text_02), ((TextView) detail.findViewById(R.id.tv_text_message_detail)).getText().toString());
    }
}
