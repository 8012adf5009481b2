/*
 * Bridge for a WebView's JavaScript: when the page calls finalyze, it logs an analytics event,
 * closes the hosting activity and records that the DISC test was answered.
 */
package com.el.empregoligadobr.Activities.DISC;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.el.empregoligadobr.Utils.Analytics.Analytics;
import com.el.empregoligadobr.Utils.Preferences;

public class WebAppInterface {
    final Context context;
    private Analytics analytics;

    /**
     * Instantiate the interface and set the context
     */
    WebAppInterface(Context context) {
        this.context = context;
    }

    /**
     * The context must be a DISCActivity, because it is cast in order to close it; finish only
     * schedules closing, so the preference below is still written.
     */
    @JavascriptInterface
    public void finalyze() {
        String disc = "Disc answered";
        analytics = new Analytics(context);
        analytics.trackEvent(disc);
        ((DISCActivity)context).finish();
        Preferences.setBoolean("el3_disc_answered", true);
    }
}
