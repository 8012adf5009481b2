package com.el.empregoligadobr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.auth0.android.jwt.JWT;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Fragments.Jobs.JobListFragment;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Activities.TutorialActivity;
import com.el.empregoligadobr.Models.ReasonToDeleteAccount;
import com.el.empregoligadobr.Utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Job 7: the session kept by MainActivity. */
public class AuthSessionTest extends AppTestBase {

    /** The stored session opens MainActivity from the launcher, as on a cold start. */
    static MainActivity reopenApp() throws Exception {
        // The first screen is launched, and the next activity it started must be MainActivity,
        // which is then built from that same intent.
        Activity tutorial = StartTest.launch(null).get();
        Intent main = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    static Dialog deletedDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.findViewById(R.id.bt_deleted_account_ok) != null) return dialog;
        return null;
    }

    static void assertBackOnTheTutorial(Activity main) {
        assertTrue(main.isFinishing());
        assertEquals(TutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Preferences.isCandidateLoggedIn());
    }

    @Test
    public void expiredSessionIsRefreshedWithTheRefreshToken() throws Exception {
        // A negative lifetime makes the token issued at sign-in already expired. The lifetime is
        // set back to 3600 before reopening so that the token the refresh returns is not.
        server.setTokenLifetime(-120);
        JobDeckTest.joaoAt(JobDeckTest.SE_LAT, JobDeckTest.SE_LNG);
        String expired = Preferences.getCandidateToken();
        String refresh = Preferences.getTokenRefresh();
        server.setTokenLifetime(3600);

        MainActivity main = reopenApp();
        // Waits for the stored token to change. It then requires the new token to be unexpired
        // with 60 seconds of leeway and the refresh token to have been replaced as well.
        waitFor(() -> !Preferences.getCandidateToken().equals(expired));
        assertFalse(new JWT(Preferences.getCandidateToken()).isExpired(60));
        assertNotEquals(refresh, Preferences.getTokenRefresh());
        assertFalse(main.isFinishing());
        // The jobs asked for while the refresh was under way still come.
        JobListFragment list = (JobListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        waitFor(() -> JobDeckTest.deck(list).getChildCount() > 0);
        assertFalse(JobDeckTest.shown(list).isEmpty());
    }

    @Test
    public void accountDeletedOnTheBackendShowsTheDeletedDialogAndLogsOut() throws Exception {
        signIn("11912345678", "joao2024");
        boolean[] deleted = {false};
        ReasonToDeleteAccount reason = new ReasonToDeleteAccount();
        reason.reason = "outro";
        new CandidateService().deleteAccount(reason, new Callback<Void>() {
            public void onResponse(Call<Void> call, Response<Void> response) { deleted[0] = response.isSuccessful(); }
            public void onFailure(Call<Void> call, Throwable t) { }
        });
        // The account is deleted through the app's own service while signed in, so the stored
        // session still holds a token for it when the app reopens.
        waitFor(() -> deleted[0]);

        MainActivity main = reopenApp();
        waitFor(() -> deletedDialog() != null);
        Dialog dialog = deletedDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_deleted_account_ok).performClick();
        assertBackOnTheTutorial(main);
    }

    @Test
    public void loggedInCandidateWithoutRefreshTokenIsLoggedOut() throws Exception {
        signIn("11912345678", "joao2024");
        Preferences.storeTokenRefresh("");
        assertBackOnTheTutorial(reopenApp());
    }
}
