/*
 * Fetches the session settings as JSON and passes them, with the given ad view, to the ad
 * displayer for the built-in provider. A new Handler is bound to the calling thread's looper, so
 * this must be called from a thread that has one, such as the UI thread.
 */
package com.taldetor.android.picasa;

import android.os.Handler;

import com.taldetor.android.ads.AdDisplayer;
import com.taldetor.android.ads.AdProvider;
import com.taldetor.android.ads.TaldetorAdView;

import garteto.api.SessionManager;
import garteto.model.JsonConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader
{
    public static void loadAd(final TaldetorAdView taldetorAdView) {
        JSONObject config = null;
        try {
            final JsonConfig settings = SessionManager.getInstance().getSettings();
            if (settings != null) {
                config = settings.toJson();
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        JSONObject adConfig;
        // If there are no settings or they fail to convert to JSON, an empty object is passed, so
        // the displayer never receives null.
        if ((adConfig = config) == null) {
            adConfig = new JSONObject();
        }
        AdDisplayer.display(taldetorAdView, AdProvider.TALDETOR, adConfig, new Handler());
    }
}
