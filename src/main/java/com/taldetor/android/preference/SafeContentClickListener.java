/*
 * Copies the safe-content box's new, already toggled state into the stored
 * "enable_safe_content_key" flag. ContentPreferencesActivity uses that flag to set the box on its
 * next creation, treating a missing key as on.
 */
package com.taldetor.android.preference;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class SafeContentClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final ContentPreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        boolean flag = ((CheckBoxPreference)activity.findPreference("enable_safe_content")).isChecked();
        activity.preferences.edit().putBoolean("enable_safe_content_key", flag).commit();
        return false;
    }

    SafeContentClickListener(ContentPreferencesActivity contentpreferencesactivity)
    {
        activity = contentpreferencesactivity;
    }
}
