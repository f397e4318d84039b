/*
 * Logs a page view and opens the notification settings screen with request code 116.
 * PreferencesActivity.onActivityResult handles that code: an OK result ends the main settings
 * screen too and passes OK on to its own caller.
 */
package com.taldetor.android.preference;

import android.content.Intent;
import android.preference.Preference;

import garteto.util.Analytics;

class NotificationsClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final PreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Analytics.getInstance(activity).trackPageView("pref:notifications");
        Intent intent = new Intent();
        intent.setClass(activity, com.taldetor.android.preference.SharePreferencesActivity.class);
        activity.startActivityForResult(intent, 116);
        return false;
    }

    NotificationsClickListener(PreferencesActivity preferencesactivity)
    {
        activity = preferencesactivity;
    }
}
