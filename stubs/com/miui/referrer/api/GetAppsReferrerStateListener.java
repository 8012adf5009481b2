package com.miui.referrer.api;

/**
 * Stand-in for the listener type of Xiaomi's GetApps install-referrer library (not served by the
 * registry). AppsFlyer links against it and uses the library only when GetAppsReferrerClient is
 * present; that client is absent here, as on a device without the GetApps store.
 */
public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
