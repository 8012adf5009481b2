/*
 * Robolectric tests of account creation. The first test follows the visitor chat reached from the
 * tutorial, which stores an interest and an experience answer and lands on the jobs as a visitor.
 * The second follows the résumé chat, whose personal-info form creates the account and logs in.
 * openForResult builds each screen a chat starts for a result from the captured intent, and
 * returnResult hands the finished screen's result back, doing the system's part between two
 * activities. idle advances the main looper's clock so timed chat messages appear.
 */
package com.el.empregoligadobr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.el.empregoligadobr.Activities.Chat.AdditionalInfoChatActivity;
import com.el.empregoligadobr.Activities.Chat.WelcomeChatActivity;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Activities.Profile.InterestsActivity;
import com.el.empregoligadobr.Activities.Profile.JobExperienceActivity;
import com.el.empregoligadobr.Activities.Profile.PersonalInfoActivity;
import com.el.empregoligadobr.Activities.TutorialActivity;
import com.el.empregoligadobr.Utils.Preferences;

import com.auth0.android.jwt.JWT;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** Jobs 1 and 2 of the sign-up: the visitor chat, then the résumé that creates the account. */
public class AuthSignUpTest extends AppTestBase {

    /** Lets the chat's timed messages appear. */
    static void idle(long millis) {
        // Advances the looper's virtual clock and runs every message posted with a delay up to
        // that point; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Every TextView showing text, visible or not (the areas of InterestsActivity start collapsed). */
    static TextView anyWithText(View root, String text) {
        // Gathers the whole view tree depth first and returns the first TextView whose text
        // matches exactly. Buttons and EditTexts count too, since they extend TextView. When
        // nothing matches it throws AssertionError instead of returning null, so waiting callers
        // must catch it.
        ArrayList<TextView> found = new ArrayList<>();
        collect(root, found);
        for (TextView view : found) if (text.equals(view.getText().toString())) return view;
        throw new AssertionError("no view with " + text);
    }

    private static void collect(View view, ArrayList<TextView> found) {
        // A ViewGroup that is not a TextView adds nothing itself; only its children are visited.
        if (view instanceof TextView) found.add((TextView) view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), found);
    }

    /** Types text key by key, as the masks of the fields expect. */
    static void type(EditText field, String text) {
        // append per character fires the text watchers once per key, so a mask that formats as you
        // type sees each step. setText would deliver the whole string as one change.
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    /** Opens the activity the caller started for a result, as the host does. */
    static <T extends Activity> T openForResult(Activity caller, Class<T> type) {
        // Takes the for-result intent, then drains its copy from the plain started list. The class
        // check fails early if the caller started a different screen.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished activity's result back to its caller. */
    static void returnResult(Activity caller, Activity finished, Class<?> type) {
        // The finished screen must have called finish. A new intent from caller and type is
        // enough, because receiveResult finds the request by Intent.filterEquals, which ignores
        // extras.
        assertTrue(finished.isFinishing());
        Intent started = new Intent(caller, type);
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void visitorSignsUpInTheChatAndLandsOnTheJobs() throws Exception {
        Activity tutorial = StartTest.launch(null).get();
        StartTest.withText(tutorial, "Encontrar meu emprego").performClick();
        // The tutorial button starts the chat. The 10 s idle lets the greeting messages appear
        // before the interest button exists.
        WelcomeChatActivity chat = Robolectric.buildActivity(WelcomeChatActivity.class, shadowOf(tutorial).getNextStartedActivity()).setup().get();
        idle(10000);

        chat.findViewById(R.id.bt_choose_interest_chat).performClick();
        InterestsActivity interests = openForResult(chat, InterestsActivity.class);
        // The interest list loads from the network, so the wait swallows anyWithText's
        // AssertionError until the item appears. The click goes to the item's parent view.
        waitFor(() -> { try { return anyWithText(interests.getWindow().getDecorView(), "Operador de caixa") != null; } catch (AssertionError e) { return false; } });
        ((View) anyWithText(interests.getWindow().getDecorView(), "Operador de caixa").getParent()).performClick();
        interests.findViewById(R.id.bt_done_interests).performClick();
        returnResult(chat, interests, InterestsActivity.class);
        idle(10000);

        chat.findViewById(R.id.bt_no_experience_chat).performClick();
        idle(15000);
        chat.findViewById(R.id.bt_see_jobs).performClick();
        // The app's own permission dialog comes before the system request that is checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_permision_granted).performClick();
        // The system asks; the person allows.
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION};
        assertArrayEquals(asked, shadowOf(chat).getLastRequestedPermission().requestedPermissions);
        shadowOf((Application) ELApplication.getContext()).grantPermissions(asked);
        // Robolectric does not call onRequestPermissionsResult itself, so the test calls it after
        // granting, with the recorded request code.
        chat.onRequestPermissionsResult(shadowOf(chat).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent main = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The visitor's choices are kept: position 66 for the chosen interest, and experience 0
        // for the no-experience answer.
        assertTrue(Preferences.isUserVisit());
        assertEquals("66", Preferences.getString("el3_position"));
        assertEquals(0, Preferences.getInt("el3_experience"));
        MainActivity jobs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertFalse(jobs.isFinishing());
    }

    @Test
    public void completedResumeCreatesTheAccountAndLogsIn() throws Exception {
        // Where the visitor chat leaves a person who picked "Operador de caixa" without experience.
        Preferences.addInt("el3_new_user", 1);
        Preferences.addString("el3_position", "66");
        Preferences.addString("el3_category", "65");
        Preferences.addInt("el3_experience", 0);
        Preferences.setUserVisit(true);
        AdditionalInfoChatActivity chat = Robolectric.buildActivity(AdditionalInfoChatActivity.class,
                new Intent(ELApplication.getContext(), AdditionalInfoChatActivity.class).putExtra("chattype", "completeresume")).setup().get();
        idle(15000);
        EditText name = chat.findViewById(R.id.et_message_text);
        name.setText("Carla Nunes");
        chat.sendUserMessage(null);
        idle(15000);
        chat.findViewById(R.id.bt_additional_info_request).performClick();

        PersonalInfoActivity form = openForResult(chat, PersonalInfoActivity.class);
        assertEquals("Carla Nunes", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        ((EditText) form.findViewById(R.id.et_phone)).setText("11955554444");
        ((EditText) form.findViewById(R.id.et_birthday)).setText("10/03/1995");
        type(form.findViewById(R.id.et_cpf), "86288366757");
        ((EditText) form.findViewById(R.id.et_email)).setText("carla.nunes@example.com");
        ((EditText) form.findViewById(R.id.et_password)).setText("carla2025");
        // The CEP is set between requestFocus and clearFocus, as a person entering and leaving the
        // field would, so any handler that runs on losing focus sees the full value.
        EditText cep = form.findViewById(R.id.et_cep);
        cep.requestFocus();
        cep.setText("03310000");
        cep.clearFocus();
        ((Spinner) form.findViewById(R.id.sp_grade)).setSelection(3);
        ((SeekBar) form.findViewById(R.id.seekbar_salary)).setProgress(1800);
        ((CheckBox) form.findViewById(R.id.cb_accept_terms)).setChecked(true);
        server.setTokenLifetime(-120); // the session has expired by the time the jobs open
        // The done tap sends the form. The dialog holding spi_know_me_from that follows is closed
        // without an answer.
        form.findViewById(R.id.bt_done_personal_information).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.spi_know_me_from) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        returnResult(chat, form, PersonalInfoActivity.class);

        // The candidate is logged in as soon as the form's result reaches the chat, before the
        // remaining chat steps.
        assertTrue(Preferences.isCandidateLoggedIn());
        idle(15000);
        chat.findViewById(R.id.bt_job_history_chat).performClick();
        JobExperienceActivity history = openForResult(chat, JobExperienceActivity.class);
        history.findViewById(R.id.bt_skip_job_experience).performClick();
        returnResult(chat, history, JobExperienceActivity.class);
        idle(15000);

        shadowOf((Application) ELApplication.getContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        chat.findViewById(R.id.bt_see_jobs).performClick();
        Intent main = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Tokens issued from here on live 3600 s. Opening MainActivity with the stored token must
        // make it get a new one.
        server.setTokenLifetime(3600);
        String expired = Preferences.getCandidateToken();
        MainActivity jobs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitFor(() -> !Preferences.getCandidateToken().equals(expired));
        assertFalse(jobs.isFinishing());
        // isExpired(60) tolerates 60 s past expiry. The earlier lifetime of -120 s puts the old
        // token beyond that tolerance, so only a freshly issued token passes.
        assertFalse(new JWT(Preferences.getCandidateToken()).isExpired(60));
        // Signing in with the form's phone and password returns the name given in the chat, so the
        // account holds it.
        assertEquals("Carla Nunes", signIn("11955554444", "carla2025").resource.name);
    }
}
