/*
 * Launches the app the way a home screen or a link would, and checks where each start lands.
 * launch resolves the entry activity through the package manager, from either the launcher intent
 * or a given intent restricted to this package, then builds it with Robolectric. texts walks the
 * view tree collecting visible TextViews, and withText picks one by exact text. The tests cover a
 * first visit, a stored session, and deep links with a numeric and a non-numeric job id.
 */
package com.el.empregoligadobr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.el.empregoligadobr.Activities.Chat.LoginChoiseActivity;
import com.el.empregoligadobr.Activities.Chat.WelcomeChatActivity;
import com.el.empregoligadobr.Activities.Jobs.JobDetailActivity;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Activities.TutorialActivity;
import com.el.empregoligadobr.Activities.Fragments.Jobs.JobListFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;


import java.util.ArrayList;
import java.util.List;

/**
 * The start: the host resolves the launcher from the manifest and opens it. Running this class alone
 * (README) prints what the first screen shows.
 */
public class StartTest extends AppTestBase {

    static List<TextView> texts(View view, List<TextView> found) {
        // isShown is true only when the view and all its ancestors are visible and attached, so
        // hidden text is skipped.
        if (view instanceof TextView && view.isShown()) found.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    static TextView withText(Activity activity, String text) {
        for (TextView view : texts(activity.getWindow().getDecorView(), new ArrayList<>()))
            if (view.getText().toString().equals(text)) return view;
        // Returns the first match in tree order, and fails the test when no visible view shows the
        // text.
        throw new AssertionError("no view shows " + text);
    }

    static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        Context context = ELApplication.getContext();
        // A null intent means a normal launcher start. Otherwise the intent is copied so the
        // caller's object is untouched, and setPackage keeps resolution inside this app.
        if (intent == null) intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        else intent = new Intent(intent).setPackage(context.getPackageName());
        // resolveActivity yields null when nothing in the manifest matches, and reading
        // activityInfo then throws NullPointerException.
        String activity = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        return Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void newVisitorSeesTheTutorialPagesAndItsTwoButtons() throws Exception {
        Activity tutorial = launch(null).get();
        assertTrue(tutorial instanceof TutorialActivity);

        ViewPager pager = tutorial.findViewById(R.id.view_pager);
        // The tutorial pager holds three pages.
        assertEquals(3, pager.getAdapter().getCount());
        for (TextView view : texts(tutorial.getWindow().getDecorView(), new ArrayList<>()))
            System.out.println("first screen: " + view.getText());

        // Clicks by the visible label, not by id, to check what the visitor actually sees.
        withText(tutorial, "Encontrar meu emprego").performClick();
        assertEquals(WelcomeChatActivity.class.getName(), Shadows.shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        tutorial.findViewById(R.id.tv_enter_now).performClick();
        assertEquals(LoginChoiseActivity.class.getName(), Shadows.shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedSessionOpensMainActivityOnTheJobsTab() throws Exception {
        signIn("11912345678", "joao2024");
        Activity tutorial = launch(null).get();
        // With a stored session, the entry activity forwards to MainActivity and finishes itself.
        Intent next = Shadows.shadowOf(tutorial).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(tutorial.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The jobs fragment is attached asynchronously, so the test waits for it before checking
        // the selected tab.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) != null);
        assertEquals(R.id.navigation_jobs, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobListFragment);
    }

    @Test
    public void deepLinkOpensTheJobDetail() throws Exception {
        Activity tutorial = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("elapp://job?id=13&type=applicant"))).get();
        Intent next = Shadows.shadowOf(tutorial).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), next.getComponent().getClassName());
        // The query parameter id=13 arrives as the int extra 13. A default of 0 would show the
        // extra was missing.
        assertEquals(13, next.getIntExtra("job_id", 0));
    }

    @Test
    public void deepLinkWithAnIdThatIsNoNumberShowsTheTutorial() throws Exception {
        Activity tutorial = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("elapp://job?id=vaga&type=applicant"))).get();
        // A non-numeric id is not forwarded to the job detail, and the tutorial's three pages are
        // shown instead.
        assertEquals(3, ((ViewPager) tutorial.findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
