/*
 * Tests the personal-info screen: editing and saving fields, refusing invalid values, a CPF
 * conflict, CPF masking and the change-password dialog. Every test builds the screen with
 * openPersonalInfo from the intent the profile's edit button fires. Tests then fill it with type
 * and pick, which feed text the way keys and suggestion taps would, and send it with save. Results
 * are checked on the screen, on the profile tab after backToProfile, and on the backend through
 * candidateOnBackend or signIn.
 */
package com.el.empregoligadobr.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.el.empregoligadobr.Activities.Profile.PersonalInfoActivity;
import com.el.empregoligadobr.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Personal info of a signed-in candidate, opened from the profile tab.
 */
public class ProfilePersonalInfoTest extends ProfileTestBase {

    /**
     * The edit click starts the activity from main; reusing that intent keeps its extras, and
     * setup takes the new activity through create, start and resume.
     */
    PersonalInfoActivity openPersonalInfo(View profile) {
        profile.findViewById(R.id.bt_edit_personal_info).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
    }

    /** Types into a field as a person would: focus in, key by key (masks format as it goes), focus out. */
    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        // The field is cleared first so masked input is not appended to the old value.
        field.getText().clear();
        // One append per character makes each input listener run per key, as with a keyboard, so
        // masks format step by step.
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
        // Losing focus starts checks that wait for the user to leave the field; the CEP error
        // awaited in a later test comes from this.
        field.clearFocus();
    }

    /** Types letter by letter (each asks for suggestions; the list filters the ones that came) and picks the first. */
    static void pick(AutoCompleteTextView field, String typed) {
        field.requestFocus();
        for (int i = 1; i <= typed.length(); i++) {
            // Each prefix is set at once, then 200 ms of real time pass inside waitFor so each
            // suggestion request has time to answer.
            field.setText(typed.substring(0, i));
            long end = System.currentTimeMillis() + 200;
            waitFor(() -> System.currentTimeMillis() > end);
        }
        // The list is checked only after the last letter; it must have at least one match.
        waitFor(() -> field.getAdapter().getCount() > 0);
        // The item listener is called directly for position 0, as a tap on the first suggestion
        // would, with null parent and view.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    static void save(Activity activity) {
        // One second of main-looper time runs first, so tasks delayed while typing have run before
        // done is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.bt_done_personal_information).performClick();
    }

    @Test
    public void personalInfoIsEditedAndTheProfileShowsIt() {
        View profile = openProfile(MARIA, MARIA_PASSWORD);
        PersonalInfoActivity info = openPersonalInfo(profile);
        assertEquals("Maria da Silva", ((EditText) info.findViewById(R.id.et_name)).getText().toString());

        type(info, R.id.et_name, "Maria Aparecida da Silva");
        // Typed as eight digits; the profile later shows it masked as 20040-000.
        type(info, R.id.et_cep, "20040000");
        // "Bra" picks the first country suggestion and "Campi" the first city, giving "Campinas,
        // São Paulo, Brasil" on the profile.
        pick(info.findViewById(R.id.et_born_from_country), "Bra");
        pick(info.findViewById(R.id.ac_born_from_city), "Campi");
        save(info);
        waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        backToProfile(() -> text(profile, R.id.tv_name_profile).equals("Maria Aparecida da Silva"));
        assertEquals("20040-000", text(profile, R.id.tv_address_profile));
        assertEquals("Campinas, São Paulo, Brasil", text(profile, R.id.tv_born_from));
        // The new CEP is in another city: the backend takes its city and state from it.
        assertEquals("Rio de Janeiro", candidateOnBackend().addressApplicant.city);
        assertEquals("RJ", candidateOnBackend().addressApplicant.state);
    }

    @Test
    public void anotherCandidatesCpfIsCaught() {
        PersonalInfoActivity info = openPersonalInfo(openProfile(MARIA, MARIA_PASSWORD));
        // Saving with this CPF ends in a dialog with a talk-to-support button instead of closing
        // the screen.
        type(info, R.id.et_cpf, "11144477735");
        save(info);
        waitFor(() -> dialogShows(R.id.bt_talk_to_support));
        assertFalse(info.isFinishing());
        // The CPF can be corrected and the form sent again.
        assertTrue(info.findViewById(R.id.bt_done_personal_information).isEnabled());
    }

    @Test
    public void pastedCpfKeepsAllItsDigits() {
        PersonalInfoActivity info = openPersonalInfo(openProfile(MARIA, MARIA_PASSWORD));
        EditText cpf = info.findViewById(R.id.et_cpf);
        // Unlike type, the whole number is set in one call, as a paste arrives.
        cpf.getText().clear();
        cpf.setText("11144477735");
        // All eleven digits stay, with the dots and dash added by the mask.
        assertEquals("111.444.777-35", cpf.getText().toString());
    }

    @Test
    public void invalidFieldsAreRefusedBeforeSaving() {
        PersonalInfoActivity info = openPersonalInfo(openProfile(MARIA, MARIA_PASSWORD));
        // Each value fails a local check: a single name, an e-mail without a domain, a two-digit
        // year and a CEP the lookup refuses.
        type(info, R.id.et_name, "Maria");
        type(info, R.id.et_email, "maria@");
        type(info, R.id.et_birthday, "12/05/90");
        type(info, R.id.et_cep, "99999999");
        // The CEP error is set only when its lookup answers, so it is awaited before saving.
        waitFor(() -> error(info, R.id.et_cep) != null);
        save(info);
        assertEquals(info.getString(R.string.name_invalid), error(info, R.id.et_name));
        assertEquals(info.getString(R.string.email_invalid), error(info, R.id.et_email));
        assertEquals(info.getString(R.string.birthdate_invalid), error(info, R.id.et_birthday));
        assertEquals(info.getString(R.string.invalid_zipcode), error(info, R.id.et_cep));
        // The button stays enabled so the fields can be fixed and sent again.
        assertTrue(info.findViewById(R.id.bt_done_personal_information).isEnabled());

        type(info, R.id.et_cpf, "52998224700");
        save(info);
        // The CPF error appears only some time after saving, unlike the field errors checked above
        // it.
        waitFor(() -> error(info, R.id.et_cpf) != null);
        assertEquals(info.getString(R.string.invalid_cpf), error(info, R.id.et_cpf));
        assertFalse(info.isFinishing());
    }

    /**
     * Gives null when no error is set, so assertions compare plain strings.
     */
    static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Opens the change-password dialog of the personal info screen and submits it. */
    void changePassword(String current, String changed) {
        PersonalInfoActivity info = openPersonalInfo(openProfile(MARIA, MARIA_PASSWORD));
        info.findViewById(R.id.bt_change_pwd).performClick();
        // The new password goes into both the et_cpf_number and et_user_birthday fields, beside
        // the current one in et_current_pwd.
        Dialog dialog = dialogWith(R.id.bt_submit_change_pwd);
        ((TextInputLayout) dialog.findViewById(R.id.et_current_pwd)).getEditText().setText(current);
        ((TextInputLayout) dialog.findViewById(R.id.et_cpf_number)).getEditText().setText(changed);
        ((TextInputLayout) dialog.findViewById(R.id.et_user_birthday)).getEditText().setText(changed);
        dialog.findViewById(R.id.bt_submit_change_pwd).performClick();
        // The outcome comes back as a dialog showing tv_msg, awaited before the caller reads it.
        waitFor(() -> dialogShows(R.id.tv_msg));
    }

    @Test
    public void changedPasswordSignsIn() {
        changePassword(MARIA_PASSWORD, "novasenha9");
        assertEquals(main.getString(R.string.pwd_change_success_msg), ((TextView) dialogWith(R.id.tv_msg).findViewById(R.id.tv_msg)).getText().toString());
        // Signing in again with the new password must return a token.
        assertNotNull(signIn(MARIA, "novasenha9").token);
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        changePassword("errada123", "novasenha9");
        assertEquals(main.getString(R.string.pwd_change_denied_msg), ((TextView) dialogWith(R.id.tv_msg).findViewById(R.id.tv_msg)).getText().toString());
    }
}
