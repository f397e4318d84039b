/*
 * Drives the master notifications check box by copying its new state to the four single boxes and
 * to the four stored flags. The boxes are updated first. A single editor then writes all four
 * flags and commits them once, so they are saved together rather than in four separate writes.
 */
package com.taldetor.android.preference;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class NotificationsAllClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final SharePreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        if(((CheckBoxPreference)activity.findPreference("notifications_enable_all")).isChecked())
        {
            ((CheckBoxPreference)activity.findPreference("notifications_enable_likes")).setChecked(true);
            ((CheckBoxPreference)activity.findPreference("notifications_enable_comments")).setChecked(true);
            ((CheckBoxPreference)activity.findPreference("notifications_enable_publishs")).setChecked(true);
            ((CheckBoxPreference)activity.findPreference("notifications_enable_followes")).setChecked(true);
            // Setting the four boxes in code runs none of their click listeners, so their per-item
            // logic is skipped and only this editor writes the flags.
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putBoolean("enable_like_notifications", true);
            editor.putBoolean("enable_comments_notifications", true);
            editor.putBoolean("enable_publish_notifications", true);
            editor.putBoolean("enable_follow_notifications", true);
            editor.commit();
        } else
        {
            ((CheckBoxPreference)activity.findPreference("notifications_enable_likes")).setChecked(false);
            ((CheckBoxPreference)activity.findPreference("notifications_enable_comments")).setChecked(false);
            ((CheckBoxPreference)activity.findPreference("notifications_enable_publishs")).setChecked(false);
            ((CheckBoxPreference)activity.findPreference("notifications_enable_followes")).setChecked(false);
            // The off branch mirrors the on branch: every box is cleared and every flag is written
            // false, including flags that were already false.
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putBoolean("enable_like_notifications", false);
            editor.putBoolean("enable_comments_notifications", false);
            editor.putBoolean("enable_publish_notifications", false);
            editor.putBoolean("enable_follow_notifications", false);
            editor.commit();
        }
        // Returning false leaves the click unconsumed, so the framework's default handling still
        // runs.
        return false;
    }

    NotificationsAllClickListener(SharePreferencesActivity sharepreferencesactivity)
    {
        activity = sharepreferencesactivity;
    }
}
