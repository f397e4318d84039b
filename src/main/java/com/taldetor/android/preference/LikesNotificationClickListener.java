/*
 * Stores the likes box's new state, which the framework has already toggled, as
 * "enable_like_notifications" and keeps the all box in line. Ticking likes writes true, and ticks
 * the all box only when comments, publish and follow are ticked too. Unticking writes false and
 * always clears the all box.
 */
package com.taldetor.android.preference;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class LikesNotificationClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final SharePreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        if(((CheckBoxPreference)activity.findPreference("notifications_enable_likes")).isChecked())
        {
            activity.preferences.edit().putBoolean("enable_like_notifications", true).commit();
            // Setting the all box in code fires none of its click handling, so the other stored
            // flags stay untouched.
            if(((CheckBoxPreference)activity.findPreference("notifications_enable_comments")).isChecked() && ((CheckBoxPreference)activity.findPreference("notifications_enable_publishs")).isChecked() && ((CheckBoxPreference)activity.findPreference("notifications_enable_followes")).isChecked())
                ((CheckBoxPreference)activity.findPreference("notifications_enable_all")).setChecked(true);
        } else
        {
            activity.preferences.edit().putBoolean("enable_like_notifications", false).commit();
            ((CheckBoxPreference)activity.findPreference("notifications_enable_all")).setChecked(false);
        }
        return false;
    }

    LikesNotificationClickListener(SharePreferencesActivity sharepreferencesactivity)
    {
        activity = sharepreferencesactivity;
    }
}
