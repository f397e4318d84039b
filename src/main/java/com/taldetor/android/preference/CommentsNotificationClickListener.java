/*
 * Writes the comments check box's new state to the stored "enable_comments_notifications" flag and
 * keeps the all box consistent. The framework has already toggled the box when this listener runs.
 * Turning comments on ticks the all box only if likes, publish and follow are also ticked. Turning
 * it off always clears the all box.
 */
package com.taldetor.android.preference;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class CommentsNotificationClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final SharePreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        if(((CheckBoxPreference)activity.findPreference("notifications_enable_comments")).isChecked())
        {
            activity.preferences.edit().putBoolean("enable_comments_notifications", true).commit();
            // Ticking the all box in code runs none of its click handling, so the other three
            // stored flags stay as they are.
            if(((CheckBoxPreference)activity.findPreference("notifications_enable_likes")).isChecked() && ((CheckBoxPreference)activity.findPreference("notifications_enable_publishs")).isChecked() && ((CheckBoxPreference)activity.findPreference("notifications_enable_followes")).isChecked())
                ((CheckBoxPreference)activity.findPreference("notifications_enable_all")).setChecked(true);
        } else
        {
            activity.preferences.edit().putBoolean("enable_comments_notifications", false).commit();
            ((CheckBoxPreference)activity.findPreference("notifications_enable_all")).setChecked(false);
        }
        return false;
    }

    CommentsNotificationClickListener(SharePreferencesActivity sharepreferencesactivity)
    {
        activity = sharepreferencesactivity;
    }
}
