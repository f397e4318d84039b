/*
 * Stores the follow check box's new, already toggled state under "enable_follow_notifications" and
 * keeps the all box consistent. When follow goes on, the all box is ticked only if likes, comments
 * and publish are ticked as well. When follow goes off, the all box is cleared in every case.
 */
package com.taldetor.android.preference;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class FollowNotificationClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final SharePreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        if(((CheckBoxPreference)activity.findPreference("notifications_enable_followes")).isChecked())
        {
            activity.preferences.edit().putBoolean("enable_follow_notifications", true).commit();
            // Ticking the all box in code does not run its click listener, so the likes, comments
            // and publish flags are not rewritten here.
            if(((CheckBoxPreference)activity.findPreference("notifications_enable_likes")).isChecked() && ((CheckBoxPreference)activity.findPreference("notifications_enable_comments")).isChecked() && ((CheckBoxPreference)activity.findPreference("notifications_enable_publishs")).isChecked())
                ((CheckBoxPreference)activity.findPreference("notifications_enable_all")).setChecked(true);
        } else
        {
            activity.preferences.edit().putBoolean("enable_follow_notifications", false).commit();
            ((CheckBoxPreference)activity.findPreference("notifications_enable_all")).setChecked(false);
        }
        return false;
    }

    FollowNotificationClickListener(SharePreferencesActivity sharepreferencesactivity)
    {
        activity = sharepreferencesactivity;
    }
}
