/*
 * Robolectric tests for the tips tab of MainActivity and the tip screens it opens, run against the
 * server and helpers (server, signIn, waitFor) that AppTestBase supplies. Each test builds an
 * activity, clicks through its views and reads the Intent it started with
 * shadowOf(activity).getNextStartedActivity(). That Intent is then used to build the next
 * activity, so a chain of screens is followed without real navigation. click and laidOut prepare
 * the main looper and the RecyclerView layout for those clicks, and openTipsTab gives the
 * signed-in starting point for the tab tests.
 */
package com.el.empregoligadobr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Activities.Tips.CentralTipsDetailActivity;
import com.el.empregoligadobr.Activities.Tips.FavoritesListActivity;
import com.el.empregoligadobr.Activities.Tips.HistoryChangingLifesActivity;
import com.el.empregoligadobr.Activities.Tips.TipDetailActivity;
import com.el.empregoligadobr.Activities.Tips.TipsListActivity;
import com.el.empregoligadobr.Models.History;
import com.el.empregoligadobr.Models.Tip;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;



/**
 * The tips tab of MainActivity and the tip screens it opens.
 */
public class TipsTest extends AppTestBase {

    /**
     * Idles the main looper before the click so posted work such as adapter updates has run, and
     * idles it again after so anything the click posts, such as starting an activity, has happened
     * before the test checks the result.
     */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Forces a measure and layout pass into a fixed 2000x3000 box so the RecyclerView creates and
     * attaches its rows; without it getChildAt can return null. measure(0, 0) passes a spec of 0,
     * which is UNSPECIFIED with size 0.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 2000, 3000);
        return list;
    }

    MainActivity openTipsTab() {
        signIn("11912345678", "joao2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tips);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void tipsTabShowsTheStoriesAfterATimeoutAndOpensCategoriesAndAreas() {
        // With the firebase backend down the stories request fails, so the timeout layout should
        // appear while the tips scroll view stays GONE.
        server.setBackendDown("firebase", true);
        MainActivity main = openTipsTab();
        waitFor(() -> main.findViewById(R.id.ll_timeout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.sv_scroll_tips).getVisibility());

        // The backend is restored before the refresh button is clicked, so the retry succeeds and
        // the stories adapter gets set.
        server.setBackendDown("firebase", false);
        click(main.findViewById(R.id.bt_timeout_refresh));
        RecyclerView stories = main.findViewById(R.id.rv_changing_lifes);
        waitFor(() -> stories.getAdapter() != null);
        // With the default locale there are three stories; the row at index 1 is the second story,
        // whose History extra is expected to be named "Carlos, auxiliar de cozinha".
        assertEquals(3, stories.getAdapter().getItemCount());
        click(laidOut(stories).getChildAt(1).findViewById(R.id.ib_history));
        Intent story = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryChangingLifesActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("Carlos, auxiliar de cozinha", ((History) story.getSerializableExtra("history")).getName());

        click(main.findViewById(R.id.cv_interview));
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(TipsListActivity.class.getName(), category.getComponent().getClassName());
        // The category screen is told which list to show only through the "tip_type" extra, which
        // carries the localized interview_tips text.
        assertEquals(main.getString(R.string.interview_tips), category.getStringExtra("tip_type"));

        click(main.findViewById(R.id.area_01));
        Intent area = shadowOf(main).getNextStartedActivity();
        assertEquals(CentralTipsDetailActivity.class.getName(), area.getComponent().getClassName());
        assertEquals("Administrativo", ((Tip) area.getSerializableExtra("tip")).getTitle());

        click(main.findViewById(R.id.ll_show_favorites));
        assertEquals(FavoritesListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "es-rMX")
    public void storiesFollowTheDevicesCountry() {
        MainActivity main = openTipsTab();
        RecyclerView stories = main.findViewById(R.id.rv_changing_lifes);
        waitFor(() -> stories.getAdapter() != null);
        click(laidOut(stories).getChildAt(0).findViewById(R.id.ib_history));
        History history = (History) shadowOf(main).getNextStartedActivity().getSerializableExtra("history");
        assertEquals("Lucía, cajera", history.getName());
    }

    @Test
    public void categoryTipsLeadToATipWhoseFavouriteButtonLightsUp() {
        Intent intent = new Intent(ELApplication.getContext(), TipsListActivity.class)
                .putExtra("tip_type", ELApplication.getContext().getText(R.string.searching_job_tips));
        TipsListActivity list = Robolectric.buildActivity(TipsListActivity.class, intent).setup().get();
        ListView topics = list.findViewById(R.id.rv_tips_list);
        assertEquals(list.getString(R.string.searching_job_tips), list.getTitle().toString());
        assertEquals(2, topics.getAdapter().getCount());
        // performItemClick with a null view fires the list's item click listener for position 0
        // without needing a laid-out row.
        topics.performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CentralTipsDetailActivity.class.getName(), next.getComponent().getClassName());

        CentralTipsDetailActivity central = Robolectric.buildActivity(CentralTipsDetailActivity.class, next).setup().get();
        RecyclerView rows = laidOut(central.findViewById(R.id.rv_central_tips_detail));
        assertEquals(list.getString(R.string.tips_topic_resume), central.getTitle().toString());
        View row = rows.getChildAt(0);
        // The row title is read before the click so the detail screen can be checked for the same
        // title.
        String title = ((TextView) row.findViewById(R.id.tv_title_tip)).getText().toString();
        click(row.findViewById(R.id.bt_show_tip));

        TipDetailActivity detail = Robolectric.buildActivity(TipDetailActivity.class, shadowOf(central).getNextStartedActivity()).setup().get();
        assertEquals(title, ((TextView) detail.findViewById(R.id.tv_tip_detail_title)).getText().toString());
        ImageButton favourite = detail.findViewById(R.id.iv_favorite_detail);
        click(favourite);
        // getCreatedFromResId tells which drawable resource the button shows after the click, here
        // the "on" favourite icon.
        assertEquals(R.drawable.ic_favorito_on, shadowOf(favourite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void storyDetailShowsTheStoryWithoutALingeringProgressDialog() {
        // The cover picture points to a path on the test server; the fifth argument is passed as
        // null.
        History history = new History("Rita, recepcionista", "O vídeo fez a diferença.", "Começo", "Fim", null, server.getUrl() + "files/tips/rita-capa.png");
        Intent intent = new Intent(ELApplication.getContext(), HistoryChangingLifesActivity.class).putExtra("history", history);
        Activity detail = Robolectric.buildActivity(HistoryChangingLifesActivity.class, intent).setup().get();
        assertEquals("Rita, recepcionista", ((TextView) detail.findViewById(R.id.tv_title_history)).getText().toString());
        assertEquals("Conheça a história de Rita, recepcionista", ((TextView) detail.findViewById(R.id.tv_title_quote_history)).getText().toString());
        // getLatestDialog returns the last dialog created, so this checks that the progress dialog
        // the story screen opened has been dismissed after setup.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        FavoritesListActivity favourites = Robolectric.buildActivity(FavoritesListActivity.class).setup().get();
        // FavoritesListActivity is built with no extras, so its 11 rows come from whatever data it
        // loads by itself, not from anything this test sets up.
        assertEquals(11, favourites.<RecyclerView>findViewById(R.id.rv_favorites).getAdapter().getItemCount());
    }
}
