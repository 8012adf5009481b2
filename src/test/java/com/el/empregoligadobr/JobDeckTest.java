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
import org.junit.Before;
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

    static final String SE_LAT = "-23.5503", SE_LNG = "-46.6339";

    ActivityController<MainActivity> main;
    JobListFragment list;

    @Before
    public void freshDatabase() {
        DatabaseHelper.databaseHelperSingleton = null;
    }

    @After
    public void closeMain() {
        // A list left started would stay registered for the next test's events.
        if (main != null) main.pause().stop().destroy();
    }

    /** João, signed in, with his interest (position 40, category 16) and a stored location. */
    static void joaoAt(String latitude, String longitude) {
        new JobDeckTest().signIn("11912345678", "joao2024");
        Preferences.addString("el3_user_id", "2");
        Preferences.addString("el3_position", "40,");
        Preferences.addString("el3_category", "16,");
        Preferences.addString("el3_latitude", latitude);
        Preferences.addString("el3_longitude", longitude);
    }

    JobListFragment openJobsTab() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(ELApplication.getContext(), MainActivity.class)).setup();
        list = (JobListFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.content);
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
        return deck(list).getChildAt(deck(list).getChildCount() - 1);
    }

    static String top(JobListFragment list) {
        List<String> ids = shown(list);
        return ids.isEmpty() ? null : ids.get(0);
    }

    /** Lets pending network callbacks arrive. */
    static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Drags the top card sideways as a finger would. */
    static void drag(JobListFragment list, boolean right) {
        SwipePlaceHolderView deck = deck(list);
        long t = SystemClock.uptimeMillis();
        float x = 300, y = 300, to = right ? 1000 : -400;
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + (to - x) / 2, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to, y, 0));
    }

    @Test
    public void deckShowsTheCandidatesJobsNearestFirstThenPagesAndWidensUntilEveryNearbyJobWasShownOnce() {
        joaoAt(SE_LAT, SE_LNG);
        Preferences.addInt("el3_first_dismiss_click", 1);
        Preferences.addInt("el3_first_dismiss_swipe", 1);
        openJobsTab();

        List<String> seen = new ArrayList<>();
        while (top(list) != null && seen.size() < 40) {
            seen.add(top(list));
            list.view.findViewById(R.id.ib_dismiss_job).performClick();
            settle();
        }
        // Position 40 first, then category 16, then every job within reach, nearest first.
        assertEquals(Arrays.asList("8", "19", "disc", "11", "17", "4", "20", "13"), seen.subList(0, 8));
        List<String> jobs = new ArrayList<>(seen);
        jobs.remove("disc");
        assertEquals(24, jobs.size());
        assertEquals(24, new java.util.HashSet<>(jobs).size());
        assertEquals(View.VISIBLE, list.view.findViewById(R.id.ll_empty_jobs).getVisibility());
    }

    /** The showing dialog that holds the view with this id. */
    static android.app.Dialog dialogWith(int id) {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) return dialogs.get(i);
        throw new AssertionError("no dialog shows " + ELApplication.getContext().getResources().getResourceEntryName(id));
    }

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
        assertEquals(View.VISIBLE, list.view.findViewById(R.id.ll_empty_jobs).getVisibility());
        assertEquals(View.GONE, list.view.findViewById(R.id.ll_content_job_list).getVisibility());
    }

    @Test
    public void aTimeoutShowsItsPanelAndItsButtonLoadsTheDeckAgain() {
        joaoAt(SE_LAT, SE_LNG);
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
    public void aVisitorWithLocationOffIsAskedToTurnItOnAndThenSeesTheJobsAroundTheGpsFix() {
        android.location.LocationManager manager = (android.location.LocationManager) ELApplication.getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        openJobsTab();
        assertEquals(View.VISIBLE, list.view.findViewById(R.id.ll_disabled_location).getVisibility());

        list.view.findViewById(R.id.bt_turn_on_location).performClick();
        Intent settings = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // The person turns the GPS on; the fix is at Pinheiros.
        shadowOf(ELApplication.getContext().getApplicationContext() instanceof android.app.Application
                ? (android.app.Application) ELApplication.getContext().getApplicationContext() : null)
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(-23.567);
        fix.setLongitude(-46.693);
        shadowOf(manager).simulateLocation(fix);
        main.pause().stop();
        shadowOf(main.get()).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        main.restart().start().resume();
        settle();
        assertEquals(View.GONE, list.view.findViewById(R.id.ll_disabled_location).getVisibility());
        // Garçom (3) is at Pinheiros.
        assertEquals("3", top(list));
    }

    @Test
    public void explore() {
        joaoAt(SE_LAT, SE_LNG);
        openJobsTab();
        System.out.println("DECK " + shown(list));
        topCard(list).findViewById(R.id.cv_job).performClick();
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        System.out.println("DECK " + detail);
        ActivityController<com.el.empregoligadobr.Activities.Jobs.JobDetailActivity> jda = Robolectric.buildActivity(com.el.empregoligadobr.Activities.Jobs.JobDetailActivity.class, detail).setup();
        settle();
        for (TextView t : StartTest.texts(jda.get().getWindow().getDecorView(), new ArrayList<>())) System.out.println("DECK t " + t.getText());
        jda.get().findViewById(R.id.ll_close_job).performClick();
        System.out.println("DECK " + shadowOf(jda.get()).getNextStartedActivity() + jda.get().isFinishing());
    }
}
