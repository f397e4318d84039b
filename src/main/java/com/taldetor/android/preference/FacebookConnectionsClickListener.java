/*
 * Logs a page view, then passes the activity to IntentUtils.openFacebookConnections, which does
 * the navigation. Returning false leaves the click unconsumed, so the framework's default handling
 * still runs.
 */
package com.taldetor.android.preference;

import android.preference.Preference;

import garteto.intents.IntentUtils;
import garteto.util.Analytics;

class FacebookConnectionsClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final PreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Analytics.getInstance(activity).trackPageView("pref:facebook_connections");
        IntentUtils.openFacebookConnections(activity);
        return false;
    }

    FacebookConnectionsClickListener(PreferencesActivity preferencesactivity)
    {
        activity = preferencesactivity;
    }
}
