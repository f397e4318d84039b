/*
 * Ends the main settings screen with an OK result when its refresh entry is clicked, logging the
 * same page name the notification screen's refresh entry uses. setResult must come before finish
 * for the caller to receive OK.
 */
package com.taldetor.android.preference;

import android.app.Activity;
import android.preference.Preference;

import garteto.util.Analytics;

class PreferencesRefreshClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final PreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Analytics.getInstance(activity).trackPageView("pref:notifications-refresh");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return false;
    }

    PreferencesRefreshClickListener(PreferencesActivity preferencesactivity)
    {
        activity = preferencesactivity;
    }
}
