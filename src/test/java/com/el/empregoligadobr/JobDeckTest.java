/*
 * Robolectric tests of MainActivity's jobs tab, a JobListFragment whose SwipePlaceHolderView deck
 * shows cards built from server answers. Each test seeds Preferences, often through joaoAt or
 * joaoLookingFor, and opens the tab with openJobsTab. It then acts through clicks, simulated
 * drags, lifecycle cycles of the shared main controller and results fed to the activity. Answers
 * arrive asynchronously, so settle runs until the main looper has been idle for half a second.
 * shown and top read the deck back from its child views. closeMain destroys main after each test.
 */
package com.el.empregoligadobr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.el.empregoligadobr.Activities.Fragments.Jobs.JobListFragment;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.Utils.Preferences;
import com.mindorks.placeholderview.SwipePlaceHolderView;

import com.el.empregoligadobr.Events.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The swipe deck of nearby jobs on MainActivity's jobs tab: browsing, paging and widening, the
 * panels, and returning to the list.
 */
public class JobDeckTest extends AppTestBase {

    /**
     * Coordinates are kept as strings because that is how el3_latitude and el3_longitude hold
     * them; most tests use them as the stored location.
     */
    static final String SE_LAT = "-23.5503", SE_LNG = "-46.6339";

    /**
     * Set by openJobsTab, or directly by a test. closeMain reads main, and the helpers read list.
     */
    ActivityController<MainActivity> main;
    JobListFragment list;

    @After
    public void closeMain() {
        // A list left started would stay registered for the next test's events.
        if (main != null) main.pause().stop().destroy();
    }

    /** João, signed in, with his interest (position 40, category 16) and a stored location. */
    static void joaoAt(String latitude, String longitude) {
        // signIn is an AppTestBase instance method, so this static helper calls it on a throwaway
        // instance. The preferences are written afterwards, so they override anything sign-in
        // stored under the same keys.
        new JobDeckTest().signIn("11912345678", "joao2024");
        Preferences.addString("el3_user_id", "2");
        Preferences.addString("el3_position", "40,");
        Preferences.addString("el3_category", "16,");
        Preferences.addString("el3_latitude", latitude);
        Preferences.addString("el3_longitude", longitude);
    }

    JobListFragment openJobsTab() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(ELApplication.getContext(), MainActivity.class)).setup();
        // The wait ends on whichever shows first: cards in the deck, the content area hidden
        // because a panel replaced it, or a showing dialog that is not a ProgressDialog. settle
        // then lets the remaining callbacks land.
        list = (JobListFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.content);
        // The first answer of a run takes a while; then the deck, a panel or a dialog shows.
        waitFor(() -> deck(list).getChildCount() > 0 || list.view.findViewById(R.id.ll_content_job_list).getVisibility() != View.VISIBLE
                || org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && !(d instanceof android.app.ProgressDialog)));
        settle();
        return list;
    }

    static SwipePlaceHolderView deck(JobListFragment list) {
        return list.view.findViewById(R.id.swipeView);
    }

    /** Job ids of the cards on screen, top first ("disc"/"video" for the other cards). */
    static List<String> shown(JobListFragment list) {
        List<String> ids = new ArrayList<>();
        SwipePlaceHolderView deck = deck(list);
        // Children are read from last to first because the top card is the last child. A job
        // card's tv_job_id has its parentheses stripped, so "(8)" gives "8". Other cards are told
        // apart by their button text.
        for (int i = deck.getChildCount() - 1; i >= 0; i--) {
            View card = deck.getChildAt(i);
            TextView id = card.findViewById(R.id.tv_job_id);
            TextView open = card.findViewById(R.id.bt_open_test);
            ids.add(id != null ? id.getText().toString().replaceAll("[()]", "")
                    : open.getText().toString().equals(card.getContext().getString(R.string.disc_card_button)) ? "disc" : "video");
        }
        return ids;
    }

    static View topCard(JobListFragment list) {
        // Returns null when the deck is empty, since getChildAt(-1) yields no view.
        return deck(list).getChildAt(deck(list).getChildCount() - 1);
    }

    static String top(JobListFragment list) {
        List<String> ids = shown(list);
        // null on an empty deck is what ends browsing loops such as the one in the first test.
        return ids.isEmpty() ? null : ids.get(0);
    }

    /** Lets pending network callbacks arrive: runs the main looper until nothing arrives for a while. */
    static void settle() {
        // quietSince is an array so the lambda can change it. Any pending looper work resets the
        // clock, and the wait ends after more than 500 ms of real time with an idle looper.
        long[] quietSince = {System.currentTimeMillis()};
        waitFor(() -> {
            if (!shadowOf(android.os.Looper.getMainLooper()).isIdle()) quietSince[0] = System.currentTimeMillis();
            return System.currentTimeMillis() - quietSince[0] > 500;
        });
    }

    /** Drags the top card sideways as a finger would. */
    static void drag(JobListFragment list, boolean right) {
        SwipePlaceHolderView deck = deck(list);
        long t = SystemClock.uptimeMillis();
        // Right drags go to 1000 and left drags to -400, 700 px from x = 300 either way. The
        // middle move lands halfway, at 650 or -50.
        float x = 300, y = 300, to = right ? 1000 : -400;
        // Down, two moves and up, 10 ms apart with the same downTime, form one fast gesture that
        // the deck reads as a fling.
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + (to - x) / 2, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to, y, 0));
    }

    @Test
    public void deckShowsTheCandidatesJobsNearestFirstThenPagesAndWidensUntilEveryNearbyJobWasShownOnce() {
        joaoAt(SE_LAT, SE_LNG);
        // With both first-dismiss flags set, no confirmation shows, so each click dismisses the
        // top card at once.
        Preferences.addInt("el3_first_dismiss_click", 1);
        Preferences.addInt("el3_first_dismiss_swipe", 1);
        openJobsTab();

        List<String> seen = new ArrayList<>();
        // The loop stops on an empty deck or after 40 cards, which bounds it if the deck kept
        // refilling.
        while (top(list) != null && seen.size() < 40) {
            seen.add(top(list));
            list.view.findViewById(R.id.ib_dismiss_job).performClick();
            settle();
        }
        // Position 40 first, then category 16, then every job within reach, nearest first.
        assertEquals(Arrays.asList("8", "19", "disc", "11", "17", "4", "20", "13"), seen.subList(0, 8));
        // Removing the disc card leaves 24 jobs. A set of the same size shows that no job appeared
        // twice.
        List<String> jobs = new ArrayList<>(seen);
        jobs.remove("disc");
        assertEquals(24, jobs.size());
        assertEquals(24, new java.util.HashSet<>(jobs).size());
        assertEquals(View.VISIBLE, list.view.findViewById(R.id.ll_empty_jobs).getVisibility());
    }

    /** The showing dialog that holds the view with this id. */
    static android.app.Dialog dialogWith(int id) {
        // Searches the shown dialogs newest first and skips hidden ones. On failure the message
        // names the id's resource entry.
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) return dialogs.get(i);
        throw new AssertionError("no dialog shows " + ELApplication.getContext().getResources().getResourceEntryName(id));
    }

    /**
     * Clicks, then settles, so what the click caused is in place for the next assertion.
     */
    static void click(int id) {
        dialogWith(id).findViewById(id).performClick();
        settle();
    }

    @Test
    public void aDismissalFromTheDetailScreenIsHandledOnceAndAReturnShowsEachCardOnce() {
        joaoAt(SE_LAT, SE_LNG);
        Preferences.addInt("el3_first_dismiss_swipe", 1);
        openJobsTab();
        assertEquals(Arrays.asList("8", "19", "disc"), shown(list));

        // The detail screen of job 8 is closed with "not interested": it posts its sticky events.
        main.pause().stop();
        EventBus.getDefault().postSticky(new MessageEvent(0));
        EventBus.getDefault().postSticky(new MessageEvent(2));
        main.restart().start().resume();
        settle();
        assertEquals(Arrays.asList("19", "11", "disc"), shown(list));

        // Back from another screen: nothing to handle again, and no card twice.
        main.pause().stop().restart().start().resume();
        settle();
        assertEquals(Arrays.asList("19", "11", "disc"), shown(list));
        assertEquals(1, DatabaseHelper.getInstance(main.get()).getDismissedJobs().size());
    }

    @Test
    public void withoutJobsNearbyTheEmptyPanelShows() {
        joaoAt("-3.1190", "-60.0217");
        openJobsTab();
        // The empty panel shows and the content area is gone.
        assertEquals(View.VISIBLE, list.view.findViewById(R.id.ll_empty_jobs).getVisibility());
        assertEquals(View.GONE, list.view.findViewById(R.id.ll_content_job_list).getVisibility());
    }

    @Test
    public void aTimeoutShowsItsPanelAndItsButtonLoadsTheDeckAgain() {
        joaoAt(SE_LAT, SE_LNG);
        // While the backend named britney is down, the tab shows the timeout panel with no cards.
        // Once it is up again, the refresh button loads the same first cards as the other tests.
        server.setBackendDown("britney", true);
        openJobsTab();
        assertEquals(View.VISIBLE, list.view.findViewById(R.id.ll_timeout).getVisibility());
        assertTrue(shown(list).isEmpty());

        server.setBackendDown("britney", false);
        list.view.findViewById(R.id.bt_timeout_refresh).performClick();
        settle();
        assertEquals(View.GONE, list.view.findViewById(R.id.ll_timeout).getVisibility());
        assertEquals(Arrays.asList("8", "19", "disc"), shown(list));
    }

    @Test
    public void backFromTheProfileOpenedAfterAVideoUploadReturnsToTheDeck() {
        joaoAt(SE_LAT, SE_LNG);
        // The goToProfile extra opens the profile fragment first. Back must then return to the job
        // list instead of finishing the activity.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(ELApplication.getContext(), MainActivity.class).putExtra("goToProfile", true)).setup();
        settle();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof com.el.empregoligadobr.Activities.Fragments.ProfileFragment);

        main.get().onBackPressed();
        settle();
        assertFalse(main.get().isFinishing());
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobListFragment);
    }

    @Test
    public void aJobDismissedOnADatabaseKeptFromAnOlderVersionIsStored() {
        // Creates the database file one version back, with the older dismissed_jobs columns,
        // before DatabaseHelper opens it, so the helper's upgrade path runs. The insert must then
        // succeed on the upgraded table.
        android.database.sqlite.SQLiteDatabase old = ELApplication.getContext().openOrCreateDatabase(DatabaseHelper.DB_NAME, 0, null);
        old.execSQL("CREATE TABLE dismissed_jobs (id INTEGER PRIMARY KEY, job_id INTEGER, title TEXT, date TEXT, company_name TEXT, city TEXT, position INTEGER, order_type INTEGER, show_in_list INTEGER, latitude TEXT, longitude TEXT);");
        old.setVersion(DatabaseHelper.DB_VERSION - 1);
        old.close();
        // The job carries non-null company, address and coordinates objects. Only its id and
        // address text are set.
        com.el.empregoligadobr.Models.Resources.Britney.Job job = new com.el.empregoligadobr.Models.Resources.Britney.Job();
        job.id = 20;
        job.company = new com.el.empregoligadobr.Models.Resources.Britney.CompanyBritney();
        job.address = new com.el.empregoligadobr.Models.Resources.Britney.AddressBritney();
        job.address.full_address = "Rua Direita, 10 - Sé, São Paulo";
        job.address.coordinates = new com.el.empregoligadobr.Models.Resources.Britney.CoordinatesBritney();

        DatabaseHelper.getInstance(ELApplication.getContext()).insertDismissedJob(job);
        assertEquals(1, DatabaseHelper.getInstance(ELApplication.getContext()).getDismissedJobs().size());
    }

    /** The GPS on, allowed, with its fix here. */
    static void gpsAt(double latitude, double longitude) {
        // simulateLocation both notifies listeners and becomes the provider's last known location,
        // so code reading either one finds the fix.
        android.location.LocationManager manager = (android.location.LocationManager) ELApplication.getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf((android.app.Application) ELApplication.getContext().getApplicationContext())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(manager).simulateLocation(fix);
    }

    @Test
    public void aVisitorWithLocationOffIsAskedToTurnItOnAndThenSeesTheJobsAroundTheGpsFix() {
        android.location.LocationManager manager = (android.location.LocationManager) ELApplication.getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
        // With both providers off, the tab shows the disabled-location panel, and its button
        // starts the system location settings.
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        openJobsTab();
        assertEquals(View.VISIBLE, list.view.findViewById(R.id.ll_disabled_location).getVisibility());

        list.view.findViewById(R.id.bt_turn_on_location).performClick();
        Intent settings = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // The person turns the GPS on; the fix is at Pinheiros.
        gpsAt(-23.567, -46.693);
        // The result arrives while the activity is stopped, as on the person's return. It is
        // RESULT_CANCELED because the settings screen sets no result. The restart then finds GPS
        // enabled.
        main.pause().stop();
        shadowOf(main.get()).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        main.restart().start().resume();
        settle();
        assertEquals(View.GONE, list.view.findViewById(R.id.ll_disabled_location).getVisibility());
        // Garçom (3) is at Pinheiros, where the visitor is.
        assertEquals("3", top(list));
        String place = ((TextView) topCard(list).findViewById(R.id.tv_location_job_list)).getText().toString();
        // The pattern accepts a dot or a comma as the decimal separator, so the check holds in
        // either locale.
        assertTrue(place, place.matches("São Paulo - 0[.,]0 km"));
    }

    /** João with the interest that puts this job on top of his deck (first swipes already done). */
    void joaoLookingFor(int position, int category) {
        joaoAt(SE_LAT, SE_LNG);
        // These overwrite the interest that joaoAt stored. Setting every first-time flag keeps
        // confirmation dialogs away until a test clears one.
        Preferences.addString("el3_position", position + ",");
        Preferences.addString("el3_category", category + ",");
        Preferences.addInt("el3_first_dismiss_click", 1);
        Preferences.addInt("el3_first_dismiss_swipe", 1);
        Preferences.addInt("el3_first_apply_click", 1);
        Preferences.addInt("el3_first_apply_swipe", 1);
        Preferences.addInt("el3_first_swipe", 1);
        openJobsTab();
    }

    /** Job ids of the candidate's applications, as the history gives them. */
    static List<Integer> appliedJobIds() {
        // Calls the history endpoint directly and blocks in waitFor until either callback sets
        // done. A failure leaves ids empty, so later contains checks fail.
        List<Integer> ids = new ArrayList<>();
        boolean[] done = new boolean[1];
        new com.el.empregoligadobr.API.Services.BritneyService().getApplicationHistory(new retrofit2.Callback<com.el.empregoligadobr.Models.BritneyHistory>() {
            public void onResponse(retrofit2.Call<com.el.empregoligadobr.Models.BritneyHistory> call, retrofit2.Response<com.el.empregoligadobr.Models.BritneyHistory> response) {
                for (com.el.empregoligadobr.Models.Resources.Britney.Job job : response.body().applications) ids.add(job.id);
                done[0] = true;
            }
            public void onFailure(retrofit2.Call<com.el.empregoligadobr.Models.BritneyHistory> call, Throwable t) { done[0] = true; }
        });
        waitFor(() -> done[0]);
        return ids;
    }

    Intent nextStarted() {
        // Consumes the next intent MainActivity started, so repeated calls return later intents.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void swipingAPmeJobRightAppliesToItAfterTheFirstTimeConfirmation() {
        joaoLookingFor(10, 4);
        // Clearing the first-apply-swipe flag makes the right swipe ask for confirmation. After
        // confirming, the apply confirmation dialog shows and the server lists job 13.
        Preferences.cleanValue("el3_first_apply_swipe");
        assertEquals("13", top(list));
        drag(list, true);
        click(R.id.bt_confirm_apply_swipe);
        dialogWith(R.id.bt_apply_confirm);
        assertTrue(appliedJobIds().contains(13));
        assertFalse(shown(list).contains("13"));
    }

    @Test
    public void theFirstSwipeRightIsStillConfirmedAfterTheFirstSwipeLeft() {
        joaoLookingFor(19, 13);
        // Answering the first dismiss confirmation must not count as the first apply: the next
        // right swipe still asks.
        Preferences.cleanValue("el3_first_dismiss_swipe");
        Preferences.cleanValue("el3_first_apply_swipe");
        drag(list, false);
        click(R.id.bt_confirm_dismiss_swipe);
        assertEquals("17", top(list));
        drag(list, true);
        dialogWith(R.id.bt_confirm_apply_swipe);
    }

    @Test
    public void theApplyButtonAppliesToABridgeJobAfterTheEmpregosDialogAndALoginWhenTheIdIsMissing() {
        joaoLookingFor(80, 18);
        // The empty user id makes applying ask for a login. The first tap also shows the dialog
        // holding bt_empregos_back_jobs.
        Preferences.addString("el3_user_id", "");
        assertEquals("20", top(list));
        list.view.findViewById(R.id.ib_apply_job).performClick();
        click(R.id.bt_empregos_back_jobs);
        logInInTheDialog("errada");
        // A wrong password shows the server's message, not its JSON.
        waitFor(() -> list.view.getRootView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snackbar = list.view.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("senha incorreta", snackbar.getText().toString());
        // The job comes back when the tab opens again; the empregos dialog shows once in four tries.
        main.pause().stop().restart().start().resume();
        settle();
        assertEquals("20", top(list));
        list.view.findViewById(R.id.ib_apply_job).performClick();
        logInInTheDialog("joao2024");
        dialogWith(R.id.bt_apply_confirm);
        // A successful login in the dialog stores the user id, and the application then reaches
        // the server without another tap.
        assertEquals("2", Preferences.getString("el3_user_id"));
        assertTrue(appliedJobIds().contains(20));
    }

    @Test
    public void aBridgeApplicationTheServerTurnsDownClosesTheSpinnerAndSaysSo() {
        joaoLookingFor(80, 18);
        Preferences.addInt("el3_empregos_dialog", 1);
        // With the bridge backend down, the apply tap must end with no progress dialog and the
        // default error toast.
        server.setBackendDown("bridge", true);
        assertEquals("20", top(list));
        list.view.findViewById(R.id.ib_apply_job).performClick();
        settle();
        assertTrue(noProgressShows());
        assertEquals(main.get().getString(R.string.default_error_message), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    static void logInInTheDialog(String password) {
        android.app.Dialog login = dialogWith(R.id.bt_request_login);
        ((TextView) login.findViewById(R.id.et_phone_dialog)).setText("(11) 91234-5678");
        ((TextView) login.findViewById(R.id.et_password_dialog)).setText(password);
        click(R.id.bt_request_login);
    }

    @Test
    public void applyingToAnExternalJobRegistersTheApplicationAndOpensItsLink() {
        joaoLookingFor(3, 1);
        assertEquals("17", top(list));
        // Applying to an external job opens its link with ACTION_VIEW, and the application is
        // still recorded.
        list.view.findViewById(R.id.ib_apply_job).performClick();
        click(R.id.bt_go_to_partner);
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://vagas.example.com/vaga/17", link.getDataString());
        assertTrue(appliedJobIds().contains(17));
    }

    @Test
    public void aSchedulingJobOpensTheSchedulingScreen() {
        joaoLookingFor(87, 1);
        assertEquals("4", top(list));
        assertEquals(View.VISIBLE, list.view.findViewById(R.id.ll_scheduling_button).getVisibility());
        list.view.findViewById(R.id.ib_schedule_job).performClick();
        click(R.id.bt_scheduling_confirm);
        Intent scheduling = nextStarted();
        assertEquals(com.el.empregoligadobr.Activities.Jobs.SchedulingActivity.class.getName(), scheduling.getComponent().getClassName());
        // The Job travels as the serializable extra job_britney and keeps its id.
        assertEquals(4, (int) ((com.el.empregoligadobr.Models.Resources.Britney.Job) scheduling.getSerializableExtra("job_britney")).id);
    }

    @Test
    public void aJobWithAKnowledgeTestOpensTheTestAndAPassAppliesToIt() {
        joaoLookingFor(19, 13);
        assertEquals("11", top(list));
        list.view.findViewById(R.id.ib_apply_job).performClick();
        click(R.id.bt_typeform_confirm);
        Intent test = nextStarted();
        assertEquals(com.el.empregoligadobr.Activities.Jobs.TestFormActivity.class.getName(), test.getComponent().getClassName());
        // RESULT_OK from the test form counts as a pass: the app applies and shows the apply
        // confirmation.
        shadowOf(main.get()).receiveResult(test, android.app.Activity.RESULT_OK, new Intent());
        settle();
        dialogWith(R.id.bt_apply_confirm);
        assertTrue(appliedJobIds().contains(11));
    }

    @Test
    public void aPassedTestWhoseApplicationCannotReachTheServerClosesTheSpinnerAndSaysSo() {
        joaoLookingFor(19, 13);
        list.view.findViewById(R.id.ib_apply_job).performClick();
        click(R.id.bt_typeform_confirm);
        Intent test = nextStarted();
        // Stopping the server before the result arrives makes the application request fail.
        server.stop();
        shadowOf(main.get()).receiveResult(test, android.app.Activity.RESULT_OK, new Intent());
        settle();
        assertTrue(noProgressShows());
        assertEquals(main.get().getString(R.string.default_error_message), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedKnowledgeTestShowsTheFailureAndTakesAwayOnlyTheTestedJob() {
        joaoLookingFor(19, 13);
        list.view.findViewById(R.id.ib_apply_job).performClick();
        click(R.id.bt_typeform_confirm);
        Intent test = nextStarted();
        // The top card is read while the test screen is open. After the failure it must be
        // unchanged and job 11 absent, and nothing is stored as dismissed.
        String next = top(list);
        shadowOf(main.get()).receiveResult(test, android.app.Activity.RESULT_CANCELED, new Intent());
        settle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(DatabaseHelper.getInstance(main.get()).getDismissedJobs().isEmpty());
        assertEquals(next, top(list));
        assertFalse(shown(list).contains("11"));
    }

    @Test
    public void aVisitorWhoSwipesRightIsAskedToTellAboutThemselvesFirst() {
        // A visitor with only a GPS fix and no sign-in. The right swipe leads to the
        // complete-resume dialog, which starts AdditionalInfoChatActivity with the job.
        gpsAt(-23.5503, -46.6339);
        openJobsTab();
        assertEquals("11", top(list));
        drag(list, true);
        click(R.id.bt_confirm_apply_swipe);
        click(R.id.bt_complete_resume_dialog);
        Intent chat = nextStarted();
        assertEquals(com.el.empregoligadobr.Activities.Chat.AdditionalInfoChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(11, (int) ((com.el.empregoligadobr.Models.Resources.Britney.Job) chat.getSerializableExtra("job_britney")).id);
    }

    @Test
    public void aJobSwipedLeftIsListedAmongTheDismissedOnesAndCanBeAppliedToFromThere() {
        joaoLookingFor(80, 18);
        Preferences.cleanValue("el3_first_dismiss_swipe");
        assertEquals("20", top(list));
        // Swiping job 20 left with confirmation removes it from the deck and stores it as
        // dismissed.
        drag(list, false);
        click(R.id.bt_confirm_dismiss_swipe);
        assertFalse(shown(list).contains("20"));

        list.view.findViewById(R.id.ib_dispensed_jobs).performClick();
        Intent intent = nextStarted();
        ActivityController<com.el.empregoligadobr.Activities.Jobs.DismissedJobsActivity> dismissed = Robolectric.buildActivity(
                com.el.empregoligadobr.Activities.Jobs.DismissedJobsActivity.class, intent).setup();
        androidx.recyclerview.widget.RecyclerView rows = dismissed.get().findViewById(R.id.rv_dismissed_jobs);
        // measure and layout are run by hand so the RecyclerView creates its row views before they
        // are read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Vigilante", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title_dismissed)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.bt_applicant_dismissed).performClick();
        settle();
        assertTrue(appliedJobIds().contains(20));
        // Applying from the row sends the application and empties the list.
        assertEquals(0, rows.getAdapter().getItemCount());
        dismissed.pause().stop().destroy();
    }

    @Test
    public void aDismissedBridgeJobIsAppliedToRightAfterTheLoginItAskedFor() {
        joaoLookingFor(80, 18);
        Preferences.cleanValue("el3_first_dismiss_swipe");
        drag(list, false);
        click(R.id.bt_confirm_dismiss_swipe);
        // The user id is cleared after the dismissal, so applying from the dismissed list asks for
        // a login. The application follows that login without another tap.
        Preferences.addString("el3_user_id", "");

        list.view.findViewById(R.id.ib_dispensed_jobs).performClick();
        ActivityController<com.el.empregoligadobr.Activities.Jobs.DismissedJobsActivity> dismissed = Robolectric.buildActivity(
                com.el.empregoligadobr.Activities.Jobs.DismissedJobsActivity.class, nextStarted()).setup();
        androidx.recyclerview.widget.RecyclerView rows = dismissed.get().findViewById(R.id.rv_dismissed_jobs);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).findViewById(R.id.bt_applicant_dismissed).performClick();
        logInInTheDialog("joao2024");
        assertTrue(appliedJobIds().contains(20));
        dismissed.pause().stop().destroy();
    }

    @Test
    public void aPendingInviteIsShownWithItsDetailsButtonOpeningTheScheduling() {
        // A different account, which has a pending invite. Its dialog shows when the tab opens,
        // and the details button starts scheduling with is_invite.
        signIn("11987654321", "senha123");
        Preferences.addString("el3_latitude", SE_LAT);
        Preferences.addString("el3_longitude", SE_LNG);
        openJobsTab();
        android.app.Dialog invite = dialogWith(R.id.bt_details_invite);
        String text = ((TextView) invite.findViewById(R.id.tv_text_invite_dialog)).getText().toString();
        assertTrue(text, text.contains("Recepcionista"));
        click(R.id.bt_details_invite);
        Intent scheduling = nextStarted();
        assertTrue(scheduling.getBooleanExtra("is_invite", false));
        assertEquals(6, (int) ((com.el.empregoligadobr.Models.Resources.Britney.Job) scheduling.getSerializableExtra("job_britney")).id);
    }

    @Test
    @org.robolectric.annotation.Config(shadows = KnownPlaces.class)
    public void aCandidateWithoutCoordinatesGivesAZipCodeAndThenSeesTheJobsAroundIt() {
        // Empty coordinates and interests make the tab ask for a zip code. KnownPlaces.add gives
        // the code coordinates for the shadow named in @Config.
        joaoAt("", "");
        Preferences.addString("el3_position", "");
        Preferences.addString("el3_category", "");
        KnownPlaces.add("05422-000", -23.567, -46.693);
        openJobsTab();
        android.app.Dialog zip = dialogWith(R.id.bt_request_zipcode);
        ((TextView) zip.findViewById(R.id.et_zipcode_dialog)).setText("05422-000");
        click(R.id.bt_request_zipcode);
        // The code's latitude is stored, the dialog closes, and the deck loads around the new
        // place.
        assertEquals("-23.567", Preferences.getString("el3_latitude"));
        assertFalse(zip.isShowing());
        assertEquals("3", top(list));
    }

    @Test
    public void theVideoAndDiscCardsJoinTheDeckAndOnceSwipedWaitAWeek() {
        joaoAt(SE_LAT, SE_LNG);
        Preferences.addInt("el3_first_dismiss_click", 1);
        Preferences.addInt("el3_first_dismiss_swipe", 1);
        // With this flag on, the video card tops the deck. Three dismissals bring the disc card to
        // the top.
        Preferences.setBoolean("el3_show_video_presentation_card_again", true);
        openJobsTab();
        assertEquals(Arrays.asList("video", "8", "19"), shown(list));
        for (int i = 0; i < 3; i++) {
            list.view.findViewById(R.id.ib_dismiss_job).performClick();
            settle();
        }
        assertEquals("disc", top(list));
        topCard(list).findViewById(R.id.bt_open_test).performClick();
        // DISCActivity is started through the application context, so the application's shadow
        // records it rather than MainActivity's.
        assertEquals(com.el.empregoligadobr.Activities.DISC.DISCActivity.class.getName(),
                shadowOf((android.app.Application) ELApplication.getContext().getApplicationContext())
                        .getNextStartedActivity().getComponent().getClassName());
        list.view.findViewById(R.id.ib_dismiss_job).performClick();

        // After the disc card is dismissed and the activity is cycled, neither card returns and
        // only job cards show.
        main.pause().stop().restart().start().resume();
        settle();
        assertEquals(Arrays.asList("11", "17", "4"), shown(list));
    }
}
