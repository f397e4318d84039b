/*
 * Saves the publish box's new, already toggled state as "enable_publish_notifications" and keeps
 * the all box consistent. Going on ticks the all box only if likes, comments and follow are ticked
 * too. Going off always clears it.
 */
package com.taldetor.android.preference;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class PublishNotificationClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final SharePreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        if(((CheckBoxPreference)activity.findPreference("notifications_enable_publishs")).isChecked())
        {
            activity.preferences.edit().putBoolean("enable_publish_notifications", true).commit();
            // Ticking the all box in code does not fire its click listener, so the likes, comments
            // and follow flags are not rewritten.
            if(((CheckBoxPreference)activity.findPreference("notifications_enable_likes")).isChecked() && ((CheckBoxPreference)activity.findPreference("notifications_enable_comments")).isChecked() && ((CheckBoxPreference)activity.findPreference("notifications_enable_followes")).isChecked())
                ((CheckBoxPreference)activity.findPreference("notifications_enable_all")).setChecked(true);
        } else
        {
            activity.preferences.edit().putBoolean("enable_publish_notifications", false).commit();
            ((CheckBoxPreference)activity.findPreference("notifications_enable_all")).setChecked(false);
        }
        return false;
    }

    PublishNotificationClickListener(SharePreferencesActivity sharepreferencesactivity)
    {
        activity = sharepreferencesactivity;
    }
}
