package com.el.empregoligadobr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.el.empregoligadobr.Activities.Fragments.Jobs.JobListFragment;
import com.el.empregoligadobr.Activities.Jobs.SchedulingActivity;
import com.el.empregoligadobr.Activities.Jobs.SchedulingDetailActivity;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Utils.Preferences;
import com.google.android.gms.common.GoogleApiAvailability;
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
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs tab: the search box and its results, address suggestions, the jobs map; the applications
 * history tab.
 */
public class SearchTest extends AppTestBase {

    /** Signs in, stores the home coordinates as the login screens do, and opens the main screen. */
    private MainActivity openMain(String phone, String password) {
        signIn(phone, password);
        Preferences.addString("el3_latitude", "-23.564");
        Preferences.addString("el3_longitude", "-46.6527");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobListFragment);
        return main;
    }

    /** The device has Google Play services (signed as Google signs them) and the Maps SDK. */
    private static void installPlayServices() throws Exception {
        Field known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        known.setAccessible(true);
        Object cert = ((Object[]) known.get(null))[0];
        Method bytes = Class.forName("com.google.android.gms.common.zzl").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(cert));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(ELApplication.getContext().getPackageManager()).installPackage(info);
        }
        // What MapsInitializer hands the factories once the Maps module is loaded.
        Class<?> bitmaps = Class.forName("com.google.android.gms.internal.maps.zzi");
        BitmapDescriptorFactory.class.getMethod("zza", bitmaps).invoke(null, recorder(bitmaps, new ArrayList<>()));
        CameraUpdateFactory.zza(recorder(ICameraUpdateFactoryDelegate.class, new ArrayList<>()));
    }

    /**
     * A Maps service delegate that keeps every call (method name, then arguments); what it hands
     * back wraps the arguments, as the service's own objects would stand for them.
     */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<Object[]> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object[] call = new Object[args == null ? 1 : args.length + 1];
            call[0] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            calls.add(call);
            Class<?> result = method.getReturnType();
            if (result == IObjectWrapper.class) return ObjectWrapper.wrap(args == null ? method.getName() : args[0]);
            if (result == int.class || result == float.class) return 0;
            if (result == boolean.class) return false;
            if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : 0;
            return result.isInterface() && result.getName().startsWith("com.google.android.gms.maps") ? recorder(result, calls) : null;
        });
    }

    /**
     * The map the Maps service would deliver: each callback the app left with the MapView gets a
     * GoogleMap over a recording delegate. Returns the markers of the latest drawing of the jobs.
     */
    private static List<MarkerOptions> deliverMap(MapView mapView) throws Exception {
        Field helperField = MapView.class.getDeclaredField("zza");
        helperField.setAccessible(true);
        Object helper = helperField.get(mapView);
        List<OnMapReadyCallback> pending = null;
        for (Field f : helper.getClass().getDeclaredFields())
            if (f.getType() == List.class) { f.setAccessible(true); pending = (List<OnMapReadyCallback>) f.get(helper); }
        List<Object[]> calls = new ArrayList<>();
        GoogleMap map = new GoogleMap(recorder(IGoogleMapDelegate.class, calls));
        List<MarkerOptions> markers = new ArrayList<>();
        for (OnMapReadyCallback callback : new ArrayList<>(pending)) {
            calls.clear();
            callback.onMapReady(map);
            List<MarkerOptions> added = new ArrayList<>();
            for (Object[] call : calls) if (call[0].equals("addMarker")) added.add((MarkerOptions) call[1]);
            if (!added.isEmpty()) markers = added;
        }
        pending.clear();
        return markers;
    }

    @Test
    public void jobsMapShowsTheNearJobsAsCardsAndMarkersAndActsOnThem() throws Exception {
        MainActivity main = openMain("11912345678", "joao2024");
        installPlayServices();
        main.findViewById(R.id.ib_jobs_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = main.findViewById(R.id.rv_jobs_map);
        waitFor(() -> strip.getAdapter() != null);
        List<MarkerOptions> markers = deliverMap(main.findViewById(R.id.mapView));
        assertEquals(10, strip.getAdapter().getItemCount());
        assertEquals(10, markers.size());
        assertEquals(new LatLng(-23.564, -46.6527), markers.get(0).getPosition()); // job 13, the nearest
        assertEquals("Assistente administrativo", ((TextView) strip.findViewById(R.id.tv_job_name_list)).getText());

        RecyclerView.Adapter<?> first = strip.getAdapter();
        main.findViewById(R.id.ib_apply_job).performClick(); // job 13, no test: applies at once
        waitFor(() -> strip.getAdapter() != first && ShadowDialog.getLatestDialog() != null);
        RecyclerView.Adapter<?> second = strip.getAdapter();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_apply_confirm).performClick();
        waitFor(() -> strip.getAdapter() != second);
        markers = deliverMap(main.findViewById(R.id.mapView));
        assertEquals(10, strip.getAdapter().getItemCount()); // the next job of the search takes its place
        assertEquals(10, markers.size());
        assertEquals(new LatLng(-23.5587, -46.635), markers.get(0).getPosition()); // job 17

        RecyclerView.Adapter<?> third = strip.getAdapter();
        main.findViewById(R.id.ib_dismiss_job).performClick();
        waitFor(() -> strip.getAdapter() != third);
        markers = deliverMap(main.findViewById(R.id.mapView));
        assertEquals(9, strip.getAdapter().getItemCount());
        assertEquals(9, markers.size());
        assertEquals(new LatLng(-23.548, -46.636), markers.get(0).getPosition()); // job 11

        strip.scrollToPosition(1); // job 4, a scheduling
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ib_schedule_job).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_scheduling_confirm).performClick();
        Intent scheduling = shadowOf(main).getNextStartedActivity();
        assertEquals(SchedulingActivity.class.getName(), scheduling.getComponent().getClassName());
        assertEquals(4, ((Job) scheduling.getSerializableExtra("job_britney")).id.intValue());

        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ib_jobs_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobListFragment);
    }

    /** Opens the applications tab and waits for its pages. */
    private static ViewPager openHistory(MainActivity main) {
        main.findViewById(R.id.navigation_applicants).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null || main.findViewById(R.id.ll_timeout).isShown());
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    private static View page(ViewPager pager, int position) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void historyShowsInvitesFirstWithTheirBadgeThenInterviewsAndApplicationsByAge() throws Exception {
        MainActivity main = openMain("11987654321", "senha123");
        ViewPager pager = openHistory(main);

        Field field = MainActivity.class.getDeclaredField("badgeView");
        field.setAccessible(true);
        View badge = (View) field.get(main);
        assertEquals(View.VISIBLE, badge.getVisibility());
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        badge.draw(canvas);
        assertEquals("1", ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnTextEvent(0).text);

        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals("Convites", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_title)).getText());
        assertEquals("1", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_count)).getText());

        page(pager, 0).findViewById(R.id.bt_invite_scheduling).performClick();
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(SchedulingActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getBooleanExtra("is_invite", false));
        assertEquals(6, ((Job) invite.getSerializableExtra("job_britney")).id.intValue());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        page(pager, 1).findViewById(R.id.cardview_scheduling_apl).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SchedulingDetailActivity.class.getName(), detail.getComponent().getClassName());

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View application = page(pager, 2);
        assertEquals("(16)", ((TextView) application.findViewById(R.id.tv_job_id)).getText()); // 10 days ago
        assertEquals(View.VISIBLE, application.findViewById(R.id.iv_check_analysis).getVisibility());
        assertEquals(View.GONE, application.findViewById(R.id.iv_check_send).getVisibility());
        assertEquals(View.GONE, application.findViewById(R.id.iv_check_ended).getVisibility());
    }

    @Test
    public void historyThatTimesOutOffersARetry() throws Exception {
        MainActivity main = openMain("11987654321", "senha123");
        server.setBackendDown("britney", true);
        ViewPager pager = openHistory(main);
        assertTrue(main.findViewById(R.id.ll_timeout).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.rl_container_all_applications).getVisibility());

        server.setBackendDown("britney", false);
        main.findViewById(R.id.bt_timeout_refresh).performClick();
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(View.GONE, main.findViewById(R.id.ll_timeout).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
    }
}
