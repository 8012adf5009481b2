package com.el.empregoligadobr;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;

import com.el.empregoligadobr.API.Services.AuthService;
import com.el.empregoligadobr.Models.AuthCandidate;
import com.el.empregoligadobr.Models.Resources.Auth.LoginResource;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.Utils.Preferences;
import com.google.android.gms.common.GoogleApiAvailability;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.StandInServer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs each test against a fresh backend stand-in on a free loopback port, with the app's base-URL
 * setting pointed at it, and with Preferences reading this test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = new StandInServer(0);
        server.start();
        System.setProperty("el.backend.url", server.getUrl());
        // Preferences keeps the SharedPreferences of the first application in a static field.
        Field field = Preferences.class.getDeclaredField("preferences");
        field.setAccessible(true);
        field.set(null, ELApplication.getContext().getSharedPreferences("empregoligado_3.0", 0));
        // ButterKnife ignores clicks until the looper runs the re-enable that a click of an earlier test queued.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // The process outlives each test's application: no database or event subscriber of an earlier test.
        DatabaseHelper.databaseHelperSingleton = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty("el.backend.url");
    }

    /** Signs in through the app's AuthService and stores the session as the login screens do. */
    protected AuthCandidate signIn(String phone, String password) {
        AuthCandidate[] auth = new AuthCandidate[1];
        new AuthService().login(new LoginResource(phone, password), new Callback<AuthCandidate>() {
            public void onResponse(Call<AuthCandidate> call, Response<AuthCandidate> response) { auth[0] = response.body(); }
            public void onFailure(Call<AuthCandidate> call, Throwable t) { }
        });
        waitFor(() -> auth[0] != null);
        Preferences.storeLoginCandidate(auth[0].token, auth[0].resource);
        Preferences.storeTokenRefresh(auth[0].refresh);
        return auth[0];
    }

    /** Signs in and stores what the login screen stores from the candidate afterwards. */
    protected AuthCandidate logIn(String phone, String password) {
        AuthCandidate auth = signIn(phone, password);
        Preferences.addString("el3_user_id", auth.resource.user_id);
        Preferences.addString("el3_name", auth.resource.name);
        if (auth.resource.document != null && !auth.resource.document.isEmpty()) Preferences.setUserHasDocument();
        return auth;
    }

    /** The device has Google Play services and the Play Store, signed as Google signs them. */
    protected static void installGooglePlayPackages() throws Exception {
        Field known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        known.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzl").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) known.get(null))[0]));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            Shadows.shadowOf(ELApplication.getContext().getPackageManager()).installPackage(info);
        }
    }

    /** Lets the main looper run until the condition holds (network callbacks arrive on it). */
    protected static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
    }

    /** True while no progress dialog is on screen. */
    protected static boolean noProgressShows() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Google's geocoding service, unreachable here: it knows the places a test tells it. */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        static final Map<String, Address> PLACES = new HashMap<>();

        static void add(String name, double latitude, double longitude) {
            Address address = new Address(new Locale("pt", "BR"));
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            PLACES.put(name, address);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            return PLACES.containsKey(name) ? Collections.singletonList(PLACES.get(name)) : new ArrayList<>();
        }
    }
}
