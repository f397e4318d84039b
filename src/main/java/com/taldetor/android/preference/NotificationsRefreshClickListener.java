/*
 * Closes the notification settings screen with an OK result, after logging a page view, when its
 * refresh entry is clicked. setResult must run before finish so the caller receives OK, which
 * PreferencesActivity handles as request 116.
 */
package com.taldetor.android.preference;

import android.app.Activity;
import android.preference.Preference;

import garteto.util.Analytics;

class NotificationsRefreshClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final SharePreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Analytics.getInstance(activity).trackPageView("pref:notifications-refresh");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return false;
    }

    NotificationsRefreshClickListener(SharePreferencesActivity sharepreferencesactivity)
    {
        activity = sharepreferencesactivity;
    }
}
