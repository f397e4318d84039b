/*
 * Opens the content settings screen, after logging a page view, when that entry on the main
 * settings screen is clicked. It uses startActivity with no request code, so no result from that
 * screen comes back to the main settings screen.
 */
package com.taldetor.android.preference;

import android.content.Intent;
import android.preference.Preference;

import garteto.util.Analytics;

class ContentSettingsClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final PreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Analytics.getInstance(activity).trackPageView("pref:content-settings");
        Intent intent = new Intent();
        intent.setClass(activity, com.taldetor.android.preference.ContentPreferencesActivity.class);
        activity.startActivity(intent);
        return false;
    }

    ContentSettingsClickListener(PreferencesActivity preferencesactivity)
    {
        activity = preferencesactivity;
    }
}
