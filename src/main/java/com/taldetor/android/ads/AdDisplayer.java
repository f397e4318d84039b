/*
 * Keeps no record of registered screens: register and unregister only write a debug line with the
 * activity's class name, and display logs the provider and returns.
 */
package com.taldetor.android.ads;

import android.app.Activity;
import android.os.Handler;

import com.taldetor.android.AppLog;

import org.json.JSONObject;

/**
 * Stand-in for the ad service: screens register while they show a banner, and no ad is ever served.
 */
public class AdDisplayer {
    private static final String TAG = "AdDisplayer";

    public static void register(Activity activity) {
        AppLog.debug(TAG, "register ", activity.getClass().getSimpleName());
    }

    public static void unregister(Activity activity) {
        AppLog.debug(TAG, "unregister ", activity.getClass().getSimpleName());
    }

    /**
     * The view, config and handler are not used, so nothing is posted to the handler and the view
     * is left as it is.
     */
    public static void display(TaldetorAdView adView, AdProvider provider, JSONObject config, Handler handler) {
        AppLog.debug(TAG, "no ad from ", provider, ": the ad service is not available");
    }
}
