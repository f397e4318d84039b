/*
 * Shows an ad in the given view, handing the ad displayer the current session's settings as JSON.
 * If there are no settings, or converting them throws a JSONException, it passes an empty JSON
 * object instead.
 */
package com.taldetor.android.photo;

import android.os.Handler;

import com.taldetor.android.ads.AdDisplayer;
import com.taldetor.android.ads.AdProvider;
import com.taldetor.android.ads.TaldetorAdView;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.model.JsonConfig;
import garteto.api.SessionManager;

public class AdHelper {
    public static void showAd(TaldetorAdView adView) {

        JSONObject settings = null;

        try {
            JsonConfig jsonConfig = SessionManager.getInstance().getSettings();
            if (jsonConfig != null) {
                settings = jsonConfig.toJson();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // This fallback guarantees the displayer receives a non-null settings object on every
        // path.
        if (settings == null) {
            settings = new JSONObject();
        }

        AdDisplayer.display(adView, AdProvider.TALDETOR, settings, new Handler());
    }
}
