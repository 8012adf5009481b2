/*
 * Exercises the jobs tab and the applications tab against the test server. openMain signs in,
 * writes home coordinates to Preferences and waits for JobListFragment. The map tests replace the
 * Maps SDK's remote side with proxies. installPlayServices registers them with the SDK's
 * factories, and recorder makes each one log its calls and answer with stub values. deliverMap
 * takes the MapView's pending OnMapReadyCallbacks by reflection and runs each against a GoogleMap
 * over a recorder. It then reads the markers back from the logged addMarker calls. The search and
 * history tests drive picker screens by building them from the Intents the main screen started, or
 * by handing results straight back.
 */
package com.el.empregoligadobr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;

import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.el.empregoligadobr.API.RetrofitConfiguration;
import com.el.empregoligadobr.Activities.Fragments.Jobs.JobListFragment;
import com.el.empregoligadobr.Activities.Jobs.AutoCompleteAddressActivity;
import com.el.empregoligadobr.Activities.Jobs.FilterJobsActivity;
import com.el.empregoligadobr.Activities.Jobs.SchedulingActivity;
import com.el.empregoligadobr.Activities.Jobs.SchedulingDetailActivity;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Utils.Preferences;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

/**
 * Jobs tab: the search box and its results, address suggestions, the jobs map; the applications
 * history tab.
 */
public class SearchTest extends AppTestBase {

    /** Signs in, stores the home coordinates as the login screens do, and opens the main screen. */
    private MainActivity openMain(String phone, String password) {
        // The default coordinates are text because Preferences.addString stores strings.
        return openMain(phone, password, "-23.564", "-46.6527");
    }

    /**
     * Coordinates go into Preferences before MainActivity is built, so its first job list is
     * searched around them. The wait ends once the content frame holds JobListFragment.
     */
    private MainActivity openMain(String phone, String password, String latitude, String longitude) {
        signIn(phone, password);
        Preferences.addString("el3_latitude", latitude);
        Preferences.addString("el3_longitude", longitude);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobListFragment);
        return main;
    }

    /**
     * The device has Google Play services (signed as Google signs them) and the Maps SDK. Called
     * once the main screen is up: the ads SDK would otherwise look for the services' own data.
     */
    private static void installPlayServices() throws Exception {
        // Comes from AppTestBase. The reflective calls below then give each Maps factory a
        // recorder as its delegate, each with a list nothing reads. Only the recorders' answers
        // matter here.
        installGooglePlayPackages();
        // What MapsInitializer hands the factories once the Maps module is loaded.
        Class<?> bitmaps = Class.forName("com.google.android.gms.internal.maps.zzi");
        // The delegate type is loaded by name, and the factory's static setter is found by
        // reflection because it takes that type.
        BitmapDescriptorFactory.class.getMethod("zza", bitmaps).invoke(null, recorder(bitmaps, new ArrayList<>()));
        CameraUpdateFactory.zza(recorder(ICameraUpdateFactoryDelegate.class, new ArrayList<>()));
    }

    /**
     * A Maps service delegate that keeps every call (method name, then arguments); what it hands
     * back wraps the arguments, as the service's own objects would stand for them.
     */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<Object[]> calls) {
        // Each call is logged as one array: the method name, then the arguments. A call with no
        // arguments logs an array of length one.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object[] call = new Object[args == null ? 1 : args.length + 1];
            call[0] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            calls.add(call);
            Class<?> result = method.getReturnType();
            // An IObjectWrapper result wraps the first argument, or the method name when there are
            // none. A descriptor built from a resource id, for example, wraps that id.
            if (result == IObjectWrapper.class) return ObjectWrapper.wrap(args == null ? method.getName() : args[0]);
            if (result == int.class || result == float.class) return 0;
            if (result == boolean.class) return false;
            // equals is answered by identity, so a proxy equals only itself.
            if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : 0;
            // A Maps interface result, such as a marker delegate from addMarker, is another
            // recorder on the same list. So calls on it land in the same log. Any other result
            // type is null.
            return result.isInterface() && result.getName().startsWith("com.google.android.gms.maps") ? recorder(result, calls) : null;
        });
    }

    /**
     * The map the Maps service would deliver: each callback the app left with the MapView gets a
     * GoogleMap over a recording delegate. Returns the markers of the latest drawing of the jobs.
     */
    private static List<MarkerOptions> deliverMap(MapView mapView) throws Exception {
        // The MapView's helper is read from a private field by name. The helper field whose type
        // is List is taken as the list of pending callbacks, and if there were several, the last
        // one read would win.
        Field helperField = MapView.class.getDeclaredField("zza");
        helperField.setAccessible(true);
        Object helper = helperField.get(mapView);
        List<OnMapReadyCallback> pending = null;
        for (Field f : helper.getClass().getDeclaredFields())
            if (f.getType() == List.class) { f.setAccessible(true); pending = (List<OnMapReadyCallback>) f.get(helper); }
        // All recorders under this GoogleMap write to calls, which is cleared before each callback
        // runs.
        List<Object[]> calls = new ArrayList<>();
        GoogleMap map = new GoogleMap(recorder(IGoogleMapDelegate.class, calls));
        List<MarkerOptions> markers = new ArrayList<>();
        // Iterates a copy, so a callback that registers another one cannot disturb the loop. The
        // markers are replaced only by a callback that added some. So a callback that draws
        // nothing does not wipe the last drawing, and with no drawing at all the result is empty.
        for (OnMapReadyCallback callback : new ArrayList<>(pending)) {
            calls.clear();
            callback.onMapReady(map);
            List<MarkerOptions> added = new ArrayList<>();
            for (Object[] call : calls) if (call[0].equals("addMarker")) added.add((MarkerOptions) call[1]);
            if (!added.isEmpty()) markers = added;
        }
        // Clearing the helper's list means the next deliverMap runs only the callbacks the app has
        // left since.
        pending.clear();
        return markers;
    }

    /**
     * The map strip and markers should both show the ten nearest jobs. The first marker should sit
     * on the home coordinates. Applying, dismissing and scheduling from the cards then update the
     * strip and markers.
     */
    @Test
    public void jobsMapShowsTheNearJobsAsCardsAndMarkersAndActsOnThem() throws Exception {
        MainActivity main = openMain("11912345678", "joao2024");
        installPlayServices();
        main.findViewById(R.id.ib_jobs_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = main.findViewById(R.id.rv_jobs_map);
        // The card strip's adapter is set once the jobs arrive. Markers are read only after that,
        // so the callbacks draw that same list.
        waitFor(() -> strip.getAdapter() != null);
        List<MarkerOptions> markers = deliverMap(main.findViewById(R.id.mapView));
        assertEquals(10, strip.getAdapter().getItemCount());
        assertEquals(10, markers.size());
        assertEquals(new LatLng(-23.564, -46.6527), markers.get(0).getPosition()); // job 13, the nearest
        assertEquals("Assistente administrativo", ((TextView) strip.findViewById(R.id.tv_job_name_list)).getText());

        RecyclerView.Adapter<?> first = strip.getAdapter();
        // Applying from the first card replaces the strip's adapter and opens a confirmation
        // dialog. Both must happen before the dialog is confirmed.
        main.findViewById(R.id.ib_apply_job).performClick(); // job 13, no test: applies at once
        waitFor(() -> strip.getAdapter() != first && ShadowDialog.getLatestDialog() != null);
        RecyclerView.Adapter<?> second = strip.getAdapter();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_apply_confirm).performClick();
        waitFor(() -> strip.getAdapter() != second);
        markers = deliverMap(main.findViewById(R.id.mapView));
        // After the confirmation the strip is rebuilt again. The count stays at ten while the
        // first marker moves on to the next job.
        assertEquals(10, strip.getAdapter().getItemCount()); // the next job of the search takes its place
        assertEquals(10, markers.size());
        assertEquals(new LatLng(-23.5587, -46.635), markers.get(0).getPosition()); // job 17

        RecyclerView.Adapter<?> third = strip.getAdapter();
        // Dismissing the first card rebuilds the strip with one fewer job, and the markers follow
        // with nine.
        main.findViewById(R.id.ib_dismiss_job).performClick();
        waitFor(() -> strip.getAdapter() != third);
        markers = deliverMap(main.findViewById(R.id.mapView));
        assertEquals(9, strip.getAdapter().getItemCount());
        assertEquals(9, markers.size());
        assertEquals(new LatLng(-23.548, -46.636), markers.get(0).getPosition()); // job 11

        // Scrolling to position 1 before tapping makes the schedule button act on that card's job.
        // The Intent it starts carries that Job under job_britney.
        strip.scrollToPosition(1); // job 4, a scheduling
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ib_schedule_job).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_scheduling_confirm).performClick();
        Intent scheduling = shadowOf(main).getNextStartedActivity();
        assertEquals(SchedulingActivity.class.getName(), scheduling.getComponent().getClassName());
        assertEquals(4, ((Job) scheduling.getSerializableExtra("job_britney")).id.intValue());

        // The place box on the map starts the address picker. Its answer is handed straight back
        // with receiveResult, and the box shows it.
        main.findViewById(R.id.et_place).performClick(); // the search box works on the map too
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("search_place", "Pinheiros, São Paulo - SP"));
        assertEquals("Pinheiros, São Paulo - SP", ((EditText) main.findViewById(R.id.et_place)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        // A second tap on the map button, once the looper is idle, brings back the job list
        // fragment.
        main.findViewById(R.id.ib_jobs_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobListFragment);
    }

    /**
     * Toggles the map on and off, then answers the invite prompt on the list. Not now, then the
     * see-later button, should leave the bottom navigation on the applicants item.
     */
    @Test
    public void anInviteSeenOnTheListReopenedFromTheMapLeadsToTheHistory() throws Exception {
        MainActivity main = openMain("11987654321", "senha123");
        installPlayServices();
        main.findViewById(R.id.ib_jobs_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ib_jobs_map).performClick();
        JobDeckTest.settle();
        JobDeckTest.click(R.id.bt_not_now_invite);
        JobDeckTest.click(R.id.bt_see_now_invite_later);
        assertEquals(R.id.navigation_applicants, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
    }

    @Test
    public void withNoJobsNearTheMapStopsWideningTheSearch() throws Exception {
        // Home coordinates with no seed jobs near them, so each search finds nothing.
        MainActivity main = openMain("11912345678", "joao2024", "-3.119", "-60.021"); // Manaus
        installPlayServices();
        main.findViewById(R.id.ib_jobs_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Over once nothing is asked of the server, nor waits on the main thread, for a while.
        Dispatcher network = RetrofitConfiguration.getClient().dispatcher();
        // Counts polls in a row where OkHttp runs no call and the main looper is idle. Any poll
        // with activity sets the count back to 0. The wait ends at 20 quiet polls, and the strip
        // never got an adapter.
        int[] quiet = {0};
        waitFor(() -> (network.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()
                ? ++quiet[0] : (quiet[0] = 0)) >= 20);
        assertTrue(quiet[0] >= 20);
        assertEquals(null, ((RecyclerView) main.findViewById(R.id.rv_jobs_map)).getAdapter());
    }

    /**
     * Depth-first search for the first SearchView under the view. Returns null if there is none.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /**
     * The picker is built from the Intent the place box started. A query typed without submitting
     * fills the suggestion list, and the first entry is checked. Tapping that entry finishes the
     * picker, and its result is handed back to the main screen by hand.
     */
    @Test
    public void addressSuggestionsFillTheSearchBox() throws Exception {
        MainActivity main = openMain("11912345678", "joao2024");
        shadowOf(main).clickMenuItem(R.id.search_menu);
        main.findViewById(R.id.et_place).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        AutoCompleteAddressActivity picker = Robolectric.buildActivity(AutoCompleteAddressActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        searchView(picker.getWindow().getDecorView()).setQuery("pinh", false);
        RecyclerView suggestions = picker.findViewById(R.id.suggestion_list);
        waitFor(() -> suggestions.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = suggestions.findViewById(R.id.tv_neighborhood_city_country);
        assertEquals("Pinheiros, São Paulo - SP", first.getText().toString());
        suggestions.findViewById(R.id.suggestion_item).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        EditText place = main.findViewById(R.id.et_place);
        assertEquals("Pinheiros, São Paulo - SP", place.getText().toString());
        // A chosen place makes the filters button visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bt_filters).getVisibility());

        // Opened again, the picker starts from the place in the box.
        place.performClick();
        // The second picker is built from the newly started Intent. It opens with the box's place
        // already in its query.
        AutoCompleteAddressActivity again = Robolectric.buildActivity(AutoCompleteAddressActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pinheiros, São Paulo - SP", searchView(again.getWindow().getDecorView()).getQuery().toString());
    }

    /** The interest picker's answer when opened for a search (InterestsActivity, isSearch). */
    private static Intent interest(String area, String name, int category, int position) {
        // The extra keys must match those the main screen reads from the interest picker's answer.
        return new Intent().putExtra("area_selected", area).putExtra("insterested_selected", name)
                .putExtra("category", category).putExtra("position", position);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only the list's laid-out children are read, so items not bound to a view are missing
        // from the titles.
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title_dismissed)).getText().toString());
        return titles;
    }

    @Test
    @Config(shadows = KnownPlaces.class)
    public void searchByAddressListsThePartnerJobsNearItAndRemovedFiltersAreGone() throws Exception {
        // KnownPlaces, the shadow set for this test, is given coordinates for the address. The
        // search can then place it.
        KnownPlaces.add("Pinheiros, São Paulo - SP", -23.567, -46.693);
        MainActivity main = openMain("11912345678", "joao2024");
        shadowOf(main).clickMenuItem(R.id.search_menu);
        main.findViewById(R.id.et_place).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("search_place", "Pinheiros, São Paulo - SP"));
        // The filters button starts FilterJobsActivity with the chosen address under the key
        // address. The results list should include the help desk job and hide the empty view.
        main.findViewById(R.id.bt_filters).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals("Pinheiros, São Paulo - SP", search.getStringExtra("address"));

        FilterJobsActivity results = Robolectric.buildActivity(FilterJobsActivity.class, search).setup().get();
        RecyclerView list = results.findViewById(R.id.rv_results);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(titles(list).contains("Técnico de help desk")); // job 21, Itaim
        assertEquals(View.GONE, results.findViewById(R.id.ll_empty_results).getVisibility());

        // An area chosen, then the filters removed: the next search has no address, area or position.
        main.findViewById(R.id.et_area).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                interest("SEGURANÇA", "Vigilante", 18, 80));
        assertEquals("Segurança", ((EditText) main.findViewById(R.id.et_area)).getText().toString());
        main.findViewById(R.id.ll_remove_filters).performClick();
        assertEquals("", ((EditText) main.findViewById(R.id.et_area)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.bt_filters).getVisibility());
        main.findViewById(R.id.et_position).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                interest("TECNOLOGIA", "Técnico de help desk", 1, 7));
        // A position chosen after the removal leads to a search Intent with no address. Its
        // position extra is the picked position, 7.
        main.findViewById(R.id.bt_filters).performClick();
        search = shadowOf(main).getNextStartedActivity();
        assertEquals(null, search.getStringExtra("address"));
        assertEquals(7, search.getSerializableExtra("position"));
    }

    @Test
    public void searchWithoutPartnerJobsForTheAreaShowsNoResults() throws Exception {
        openMain("11912345678", "joao2024");
        // Category 4 with position 10 matches no partner job, so the results screen shows its
        // empty view.
        Intent search = new Intent(ELApplication.getContext(), FilterJobsActivity.class)
                .putExtra("category", 4).putExtra("position", 10); // only job 13, not a partner's
        FilterJobsActivity results = Robolectric.buildActivity(FilterJobsActivity.class, search).setup().get();
        waitFor(() -> results.findViewById(R.id.ll_empty_results).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, results.findViewById(R.id.ll_empty_results).getVisibility());
    }

    /** Opens the applications tab and waits for its pages. */
    private static ViewPager openHistory(MainActivity main) {
        // The wait ends with either the pager's adapter or the timeout view, so a failing backend
        // does not stall it. The extra idle lets the pages attach their views.
        main.findViewById(R.id.navigation_applicants).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null || main.findViewById(R.id.ll_timeout).isShown());
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    /**
     * Reads the view of the fragment the adapter's getItem returns for that position.
     */
    private static View page(ViewPager pager, int position) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void historyShowsInvitesFirstWithTheirBadgeThenInterviewsAndApplicationsByAge() throws Exception {
        MainActivity main = openMain("11987654321", "senha123");
        ViewPager pager = openHistory(main);

        // The badge is a private field read by reflection. Drawing it onto a shadowed canvas
        // records its text, and the first text drawn should be the invite count 1.
        Field field = MainActivity.class.getDeclaredField("badgeView");
        field.setAccessible(true);
        View badge = (View) field.get(main);
        assertEquals(View.VISIBLE, badge.getVisibility());
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        badge.draw(canvas);
        assertEquals("1", ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnTextEvent(0).text);

        TabLayout tabs = main.findViewById(R.id.tablayout);
        // The first tab is the invites tab, with its count 1 in a custom view.
        assertEquals("Convites", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_title)).getText());
        assertEquals("1", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_count)).getText());

        // Invites come first: the scheduling button on page 0 starts SchedulingActivity in invite
        // mode for job 6.
        page(pager, 0).findViewById(R.id.bt_invite_scheduling).performClick();
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(SchedulingActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getBooleanExtra("is_invite", false));
        assertEquals(6, ((Job) invite.getSerializableExtra("job_britney")).id.intValue());

        // Page 1 holds interviews, and tapping a card opens SchedulingDetailActivity.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        page(pager, 1).findViewById(R.id.cardview_scheduling_apl).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SchedulingDetailActivity.class.getName(), detail.getComponent().getClassName());

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View application = page(pager, 2);
        // Page 2 holds applications. This one shows its id label and only the in-analysis check.
        assertEquals("(16)", ((TextView) application.findViewById(R.id.tv_job_id)).getText()); // 10 days ago
        assertEquals(View.VISIBLE, application.findViewById(R.id.iv_check_analysis).getVisibility());
        assertEquals(View.GONE, application.findViewById(R.id.iv_check_send).getVisibility());
        assertEquals(View.GONE, application.findViewById(R.id.iv_check_ended).getVisibility());
    }

    @Test
    public void historyThatTimesOutOffersARetry() throws Exception {
        MainActivity main = openMain("11987654321", "senha123");
        // With the backend named britney down, the history shows the timeout view and hides the
        // applications container.
        server.setBackendDown("britney", true);
        ViewPager pager = openHistory(main);
        assertTrue(main.findViewById(R.id.ll_timeout).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.rl_container_all_applications).getVisibility());

        // With the backend back up, the refresh button loads the three pages and hides the timeout
        // view.
        server.setBackendDown("britney", false);
        main.findViewById(R.id.bt_timeout_refresh).performClick();
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(View.GONE, main.findViewById(R.id.ll_timeout).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
    }
}
