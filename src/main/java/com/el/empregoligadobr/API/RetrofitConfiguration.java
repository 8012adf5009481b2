package com.el.empregoligadobr.API;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Constants.API;
import com.el.empregoligadobr.Utils.NetworkCheckerInterceptor;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.UrlSigner;
import com.google.android.gms.maps.model.LatLng;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one place that builds Retrofit. Every backend lives under one base URL, each with its own
 * path prefix: the string resource backend_url, which the system property el.backend.url overrides.
 */
public class RetrofitConfiguration {

    public static final String BASE_URL_PROPERTY = "el.backend.url";

    public static final String AUTH = "auth/", CANDIDATE = "candidates/", BRITNEY = "britney/",
            APPLICANT = "applicant/", BRIDGE = "bridge/", KADE = "kade/", GEOCOISO = "geocoiso/",
            LINNAEUS = "linnaeus/", JON_SNOW = "jonsnow/", FIREBASE_STORAGE = "firebase/",
            DIRECTIONS = "directions/";

    private static OkHttpClient client;
    private static Context clientContext;

    /**
     * The system property wins over the resource; the result always ends in "/".
     */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.isEmpty())
            url = ELApplication.getContext().getString(R.string.backend_url);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * A Retrofit interface of the backend under the given prefix. Callbacks run on the main looper,
     * as on a device.
     */
    public static <T> T create(String prefix, Class<T> service) {
        Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl() + prefix)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build()
                .create(service);
    }

    /**
     * The session token as the Authorization header, or null (no header) when there is none.
     */
    public static String bearer(String token) {
        return token == null || token.isEmpty() ? null : "Bearer " + token;
    }

    /**
     * The header for the stored session token.
     */
    public static String sessionBearer() {
        return bearer(Preferences.getCandidateToken());
    }

    /**
     * One client per application context (a new Application gets a new client).
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null || clientContext != ELApplication.getContext()) {
            clientContext = ELApplication.getContext();
            final String userAgent = API.USER_AGENT + getVersionName();
            client = new OkHttpClient.Builder()
                    .addInterceptor(new NetworkCheckerInterceptor(ELApplication.getContext()))
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("User-Agent", userAgent)
                            .build()))
                    .build();
        }
        return client;
    }

    /**
     * Route between two points in the Google Directions JSON format, signed with UrlSigner.
     */
    public static String getDirectionsUrl(LatLng origin, LatLng destination) {
        Context context = ELApplication.getContext();
        String url = getBaseUrl() + DIRECTIONS + "json"
                + "?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + destination.latitude + "," + destination.longitude
                + "&mode=driving"
                + "&key=" + context.getString(R.string.google_api_key);
        try {
            return new UrlSigner(context.getString(R.string.directions_signing_key)).signRequest(url);
        } catch (Exception e) {
            return url;
        }
    }

    private static String getVersionName() {
        Context context = ELApplication.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
