package com.el.empregoligadobr;

import android.app.Application;
import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

/**
 * The application: keeps the context that Preferences and the helpers read statically, and starts the
 * SDKs that the code uses without starting them, with the keys in res/values/config.xml.
 */
public class ELApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything reads Preferences, whose static initialiser uses it.
        context = getApplicationContext();

        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // An earlier Application of this process (a test host creates one per test) set it.
        }
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_dev_key), null, this);
        Adjust.onCreate(new AdjustConfig(this, getString(R.string.adjust_app_token), AdjustConfig.ENVIRONMENT_SANDBOX));
    }
}
