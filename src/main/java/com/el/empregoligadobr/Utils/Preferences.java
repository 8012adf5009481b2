/*
 * Static wrapper over one private SharedPreferences file, opened when the class loads, holding
 * login data, location, onboarding flags and display counters. Typed getters supply fixed defaults
 * (int -1, long 0, String "", boolean false), and many helpers treat -1 as never set. Writes go
 * through apply(), so a later read in the same process sees the new value at once.
 * storeLoginCandidate fills the session, logoutCandidate resets it to the defaults the helpers
 * test for, and the show methods count calls per key to decide when to show something.
 */
package com.el.empregoligadobr.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.R;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Preferences class to manage SharedPreferences actions
 */

public class Preferences {

    private final static String ANDROIDERA_PREFS = "empregoligado_3.0";

    /**
     * Created on first use of the class, so ELApplication.getContext() must already return a
     * context by then.
     */
    static SharedPreferences preferences = ELApplication.getContext().getSharedPreferences(ANDROIDERA_PREFS, Context.MODE_PRIVATE);

    private static final String DEFAULT_LANGUAGE = "el3_default_language";

    // if you change the value of a constant remember to update it on the token manipulation code (login, logoutCandidate etc...)
    public final static String TOKEN = "el3_token", POSITION = "el3_position", CATEGORY = "el3_category",
            EXPERIENCE = "el3_experience", ABLE_TO_APPLY = "el3_able_to_apply", ID = "el3_id",
            IS_DISC_ANSWERED = "el3_disc_answered",
            LATITUDE = "el3_latitude", LONGITUDE = "el3_longitude",
            LATITUDE_SP_CENTER = "-23.5506719", LONGITUDE_SP_CENTER = "-46.6334523",
            USER_ID = "el3_user_id", ALREADY_SCHEDULED = "el3_already_scheduled", USER_VISIT = "el3_user_visit",
            FACEBOOK_ID = "el3_facebook_id", TOKEN_REFRESH = "el3_token_refresh",
            CONFIRMATION_CODE = "el3_confirmation_code", PROFILE_IMAGE = "el3_profile_image", TOKEN_NOTIFICATION = "el3_token_notification",
            EMPREGOS_INDUSTRIAL = "el3_empregos_industrial", EMPREGOS_SALES = "el3_empregos_sales",
            EMPREGOS_ADMIN = "el3_empregos_admin", PROFILE_VIDEO = "el3_profile_video",
            FIRST_APPLY_SWIPE = "el3_first_apply_swipe", FIRST_APPLY_CLICK = "el3_first_apply_click",
            FIRST_DISMISS_SWIPE = "el3_first_dismiss_swipe", FIRST_DISMISS_CLICK = "el3_first_dismiss_click",
            NAME = "el3_name", PHONE = "el3_phone", EXISTING_SEQUENCES = "el3_existing_sequences", FIRST_SWIPE = "el3_first_swipe",
            CPF = "el3_cpf", TEMPORARY_TOKEN = "el3_temporary_token_refresh", NEW_USER = "el3_new_user",
            BORN_FROM = "el3_born_from", MOTHER_NAME = "el3_mother_name", HAS_VIDEO_PRESENTATION = "el3_has_video_presentation",
            CANDIDATE_ORIGIN = "el3_candidate_origin", LAST_SHOWING_DISC_CARD = "el3_last_showing_disc_card",
            EMPREGOS_DIALOG = "el3_empregos_dialog", SHOW_VIDEO_PRESENTATION_CARD_AGAIN = "el3_show_video_presentation_card_again",
            LAST_SHOWING_VIDEO_PRESENTATION_CARD = "el3_last_showing_video_presentation_card", HAS_DOCUMENT = "el3_has_document";

    /**
     * Area ids that showEmpregosBox compares against the ELUtils.getPositionIdForFilter result;
     * each area keeps its own counter key.
     */
    private static final int AREA_INDUSTRIAL = 15;
    private static final int AREA_SALES = 13;
    private static final int AREA_ADMIN = 4;

    /**
     * apply() updates the in-memory map at once, writes to disk in the background, and returns
     * without reporting any failure.
     */
    public static void addInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void addLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void addString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * An unset origin reads as "" and gives false; the match ignores case, so "HF" also counts.
     */
    public static boolean candidateNeedsToUpdate() {
        return getString(CANDIDATE_ORIGIN).equalsIgnoreCase("company") || getString(CANDIDATE_ORIGIN).equalsIgnoreCase("hf");
    }

    public static void cleanValue(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * -1 is the getInt default, so a key that was never written, or was reset by logoutCandidate,
     * counts as first time until setAlreadyScheduled stores 1.
     */
    public static boolean firstTimeScheduling() {
        return getInt(ALREADY_SCHEDULED) == -1;
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static String getBornFrom() {
        return getString(BORN_FROM);
    }

    public static String getCPF() {
        return getString(CPF);
    }

    /**
     * Builds a Candidate from stored session data only. Salary 0, empty interests and origin
     * "android" are fixed. Each stored field is copied only when set, so an empty string or an ID
     * of -1 leaves the Candidate's own default in place. The int ID is turned into the user_id
     * string.
     */
    public static Candidate getCandidateFromPreferences() {

        Candidate candidate = new Candidate();
        candidate.candidateResource.interests = new ArrayList<>();
        candidate.candidateResource.setSalary(0);
        candidate.candidateResource.origin = "android";

        if (!getString(FACEBOOK_ID).isEmpty()) {
            candidate.candidateResource.facebook_id = getString(FACEBOOK_ID);
        }

        if (getInt(ID) != -1) {
            candidate.candidateResource.user_id = String.valueOf(getInt(ID));
        }

        if (!getString(PHONE).isEmpty()) {
            candidate.candidateResource.phone = getString(PHONE);
        }

        if (!getString(NAME).isEmpty()) {
            candidate.candidateResource.name = getString(NAME);
        }

        return candidate;
    }

    public static String getCandidateToken() { return getString(TOKEN); }

    /**
     * An empty stored value falls back to R.string.language_br. Otherwise the first label whose
     * mapped value equals the stored string is returned; with no match, the stored string comes
     * back unchanged.
     */
    public static String getDefaultLanguage() {
        String defaultLanguage = getString(DEFAULT_LANGUAGE);
        if (TextUtils.isEmpty(defaultLanguage)) {
            return ELApplication.getContext().getString(R.string.language_br);
        }
        // The profile stores the server's value (e.g. pt-BR); callers match the label.
        for (String label : ELUtils.getLanguageKeysArray())
            if (defaultLanguage.equals(ELUtils.getLanguageValue(label))) return label;
        return defaultLanguage;
    }

    /**
     * Missing keys read as -1, the sentinel that the first-time checks and the counters test for.
     */
    public static int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    /**
     * Only an empty value or the exact text "0.0" falls back to LATITUDE_SP_CENTER. The text "0"
     * parses to 0.0, and text that is not a number throws NumberFormatException.
     */
    public static Double getLatitude() {
        String Latitude = getString(LATITUDE);
        return Double.parseDouble(Latitude.isEmpty() || Latitude.equals("0.0") ? LATITUDE_SP_CENTER : Latitude);
    }

    public static Double getLatitudeSPCenter() {
        return Double.parseDouble(LATITUDE_SP_CENTER);
    }

    /**
     * Unlike getInt, a missing long reads as 0.
     */
    public static long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public static Double getLongitude() {
        String Longitude = getString(LONGITUDE);
        return Double.parseDouble(Longitude.isEmpty() || Longitude.equals("0.0") ? LONGITUDE_SP_CENTER : Longitude);
    }

    public static Double getLongitudeSPCenter() {
        return Double.parseDouble(LONGITUDE_SP_CENTER);
    }

    public static String getMotherName() {
        return getString(MOTHER_NAME);
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static String getTokenNotification() {
        return getString(TOKEN_NOTIFICATION);
    }

    public static String getTokenRefresh() {
        return getString(TOKEN_REFRESH);
    }

    public static String getVideoPath() {
        return getString(PROFILE_VIDEO);
    }

    /**
     * Same test as isCandidateLoggedIn: true exactly when a token is stored.
     */
    public static boolean isAbleToApply() {
        return !getString(TOKEN).isEmpty();
    }

    public static boolean isCandidateLoggedIn() {
        return !getString(TOKEN).equals("");
    }

    /**
     * Each first-time flag stays true until its set method writes 1; logoutCandidate writes -1 to
     * make it true again.
     */
    public static boolean isFirstApplyClick() {
        return getInt(FIRST_APPLY_CLICK) == -1;
    }

    public static boolean isFirstApplySwipe() {
        return getInt(FIRST_APPLY_SWIPE) == -1;
    }

    public static boolean isFirstDismissClick() {
        return getInt(FIRST_DISMISS_CLICK) == -1;
    }

    public static boolean isFirstDismissSwipe() {
        return getInt(FIRST_DISMISS_SWIPE) == -1;
    }

    public static boolean isFirstSwipe() {
        return getInt(FIRST_SWIPE) == -1;
    }

    public static Boolean isUserVisit() {
        return getBoolean(USER_VISIT);
    }

    /**
     * Resets session keys to the values their getters treat as empty: ints to -1, strings to "",
     * and HAS_DOCUMENT to 0, so userHasDocument turns false. Keys not written here keep their
     * values, such as TOKEN_REFRESH, TOKEN_NOTIFICATION, PROFILE_VIDEO, DEFAULT_LANGUAGE and the
     * three area counters.
     */
    public static void logoutCandidate() {
        addInt(ID, -1);
        addInt(HAS_DOCUMENT, 0);
        addInt(ALREADY_SCHEDULED, -1);
        addInt(FIRST_SWIPE, -1);
        addInt(FIRST_DISMISS_SWIPE, -1);
        addInt(FIRST_DISMISS_CLICK, -1);
        addInt(FIRST_APPLY_SWIPE, -1);
        addInt(FIRST_APPLY_CLICK, -1);
        addString(TOKEN, "");
        addString(PHONE, "");
        addString(PROFILE_IMAGE, "");
        addString(CATEGORY, "");
        addString(POSITION, "");
        addInt(EXPERIENCE, -1);
        addString(NAME, "");
        addString(LATITUDE, "");
        addString(LONGITUDE, "");
        addString(FACEBOOK_ID, "");
        addInt(EMPREGOS_DIALOG, -1);
        addString(CPF, "");
        addString(MOTHER_NAME, "");
        addString(BORN_FROM, "");

        // Ends the Facebook SDK login session as well, after the local keys are reset.
        LoginManager.getInstance().logOut();
    }

    public static void saveVideoPath(String path) {
        addString(PROFILE_VIDEO, path);
    }

    public static void setAlreadyScheduled() {
        addInt(ALREADY_SCHEDULED, 1);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setBornFrom(String born_from) {
        addString(BORN_FROM, born_from);
    }

    public static void setCPF(String cpf) {
        addString(CPF, cpf);
    }

    public static void setDefaultLanguage(String language) {
        addString(DEFAULT_LANGUAGE, language);
    }

    public static void setFirstApplyClick() {
        addInt(FIRST_APPLY_CLICK, 1);
    }

    public static void setFirstApplySwipe() {
        addInt(FIRST_APPLY_SWIPE, 1);
    }

    public static void setFirstDismissClick() {
        addInt(FIRST_DISMISS_CLICK, 1);
    }

    public static void setFirstDismissSwipe() {
        addInt(FIRST_DISMISS_SWIPE, 1);
    }

    public static void setMotherName(String mother_name) {
        addString(MOTHER_NAME, mother_name);
    }

    public static void setNotificationToken(String token_notification) {
        addString(TOKEN_NOTIFICATION, token_notification);
    }

    public static void setSwiped() {
        addInt(FIRST_SWIPE, 1);
    }

    public static void setUserHasDocument() {
        addInt(HAS_DOCUMENT, 1);
    }

    public static void setUserVisit(boolean visit) {
        setBoolean(USER_VISIT, visit);
    }

    public static void setUserWithoutDocument() {
        addInt(HAS_DOCUMENT, 0);
    }

    /**
     * Shows on the first call and then on every third call. -1 writes 1 and shows, 1 becomes 2, 2
     * becomes 3, and 3 passes count % 3 == 0, so it resets to 1 and shows, giving calls 1, 4, 7
     * and so on. The sales and industrial methods follow the same cycle on their own keys.
     */
    private static boolean showAdminBox() {
        boolean show = false;
        if (getInt(EMPREGOS_ADMIN) == -1) {
            addInt(EMPREGOS_ADMIN, 1);
            show = true;
        } else {
            int count = getInt(EMPREGOS_ADMIN);
            if (count % 3 == 0) {
                addInt(EMPREGOS_ADMIN, 1);
                show = true;
            } else addInt(EMPREGOS_ADMIN, ++count);
        }
        return show;
    }

    /**
     * Returns false for null, or for any position whose filter id is not 4, 13 or 15. For a
     * matching area it advances that area's counter, so each call changes state, and calling it
     * twice just to check would move the cycle on.
     */
    public static boolean showEmpregosBox(Integer positionId) {

        if (positionId == null) return false;

        int[] areas = new int[]{4, 15, 13}; // 4 - ADMIN 13 - SALES 15 - INDUSTRIAL

        Arrays.sort(areas); // must sort array in order to be able to use binary search

        int positionIdForFilter = ELUtils.getPositionIdForFilter(positionId);

        if (Arrays.binarySearch(areas, positionIdForFilter) >= 0) {
            if (positionIdForFilter == AREA_ADMIN) {
                return Preferences.showAdminBox();
            } else if (positionIdForFilter == AREA_SALES) {
                return Preferences.showSalesBox();
            } else if (positionIdForFilter == AREA_INDUSTRIAL) {
                return Preferences.showIndustrialBox();
            }
        }
        return false;
    }

    /**
     * Shows on calls 1, 5, 9 and so on. -1 writes 1 and shows, values 1 to 3 go up by one without
     * showing, and at 4 the check 4 % 4 == 0 resets to 1 and shows. The separate -1 test is needed
     * because -1 % 4 is -1, not 0.
     */
    public static boolean showEmpregosDialog() {
        if (getInt(EMPREGOS_DIALOG) == -1 || getInt(EMPREGOS_DIALOG) % 4 == 0) {
            addInt(EMPREGOS_DIALOG, 1);
            return true;
        }
        addInt(EMPREGOS_DIALOG, getInt(EMPREGOS_DIALOG) + 1);
        return false;
    }

    private static boolean showIndustrialBox() {
        boolean show = false;
        if (getInt(EMPREGOS_INDUSTRIAL) == -1) {
            addInt(EMPREGOS_INDUSTRIAL, 1);
            show = true;
        } else {
            int count = getInt(EMPREGOS_INDUSTRIAL);
            if (count % 3 == 0) {
                addInt(EMPREGOS_INDUSTRIAL, 1);
                show = true;
            } else addInt(EMPREGOS_INDUSTRIAL, ++count);
        }
        return show;
    }

    private static boolean showSalesBox() {
        boolean show = false;
        if (getInt(EMPREGOS_SALES) == -1) {
            addInt(EMPREGOS_SALES, 1);
            show = true;
        } else {
            int count = getInt(EMPREGOS_SALES);
            if (count % 3 == 0) {
                addInt(EMPREGOS_SALES, 1);
                show = true;
            } else addInt(EMPREGOS_SALES, ++count);
        }
        return show;
    }

    /**
     * Writes the id, the token and four profile strings; NAME and FACEBOOK_ID are not written
     * here. A null string field removes its key, so its getter reads "" afterwards.
     */
    public static void storeLoginCandidate(String token, CandidateResource candidateResource) {
        addInt(ID, candidateResource.id);
        addString(TOKEN, token);
        addString(PHONE, candidateResource.phone);
        addString(CPF, candidateResource.document);
        addString(MOTHER_NAME, candidateResource.mothers_name);
        addString(BORN_FROM, candidateResource.born_from);
    }

    public static void storeTokenRefresh(String token) {
        addString(TOKEN_REFRESH, token);
    }

    /**
     * Only 1 counts. The 0 written by logoutCandidate and setUserWithoutDocument, and the -1 of an
     * unset key, all read as false.
     */
    public static boolean userHasDocument() {
        return getInt(HAS_DOCUMENT) == 1;
    }

}
