/*
 * Copies the recent-photos box's new, already toggled state into the stored
 * "enable_recent_photos_key" flag. ContentPreferencesActivity reads that flag on creation to tick
 * the box again, treating a missing key as on.
 */
package com.taldetor.android.preference;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class RecentPhotosClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final ContentPreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        boolean flag = ((CheckBoxPreference)activity.findPreference("enable_recent_photos")).isChecked();
        activity.preferences.edit().putBoolean("enable_recent_photos_key", flag).commit();
        return false;
    }

    RecentPhotosClickListener(ContentPreferencesActivity contentpreferencesactivity)
    {
        activity = contentpreferencesactivity;
    }
}
