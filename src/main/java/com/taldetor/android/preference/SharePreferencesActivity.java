/*
 * Runs the notification settings screen: it ticks five check boxes from four stored flags,
 * attaches a listener to each box and to the refresh entry, and holds the preferences those
 * listeners write to. The likes, comments, publish and follow boxes each mirror one stored flag,
 * where a missing key counts as on. The all box is ticked only when all four are on.
 * NotificationsClickListener opens this screen with request code 116, and its refresh entry closes
 * it with OK.
 */
package com.taldetor.android.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import garteto.util.AppConfig;
import garteto.util.Analytics;

public final class SharePreferencesActivity extends PreferenceActivity
    implements android.content.SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Set in onCreate and read by every listener attached there; those listeners rely on it being
     * set, which holds because they are attached after it.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        addPreferencesFromResource(0x7f050004);
        Analytics.getInstance(this).trackPageView("sharedPref:onCreate");
        // Same file name the content screen and the visit counter build, so all three share one
        // set of flags.
        preferences = getSharedPreferences((new StringBuilder()).append("sinPref_").append(getString(AppConfig.getResourceId(this, "app_name_short"))).toString(), 0);
        if(preferences.getBoolean("enable_like_notifications", true))
            ((CheckBoxPreference)findPreference("notifications_enable_likes")).setChecked(true);
        else
            ((CheckBoxPreference)findPreference("notifications_enable_likes")).setChecked(false);
        if(preferences.getBoolean("enable_comments_notifications", true))
            ((CheckBoxPreference)findPreference("notifications_enable_comments")).setChecked(true);
        else
            ((CheckBoxPreference)findPreference("notifications_enable_comments")).setChecked(false);
        // The all box is set from likes and comments plus the stored publish and follow values.
        // The per-item listeners check all four.
        if(((CheckBoxPreference)findPreference("notifications_enable_likes")).isChecked() && ((CheckBoxPreference)findPreference("notifications_enable_comments")).isChecked() && preferences.getBoolean("enable_publish_notifications", true) && preferences.getBoolean("enable_follow_notifications", true))
            ((CheckBoxPreference)findPreference("notifications_enable_all")).setChecked(true);
        else
            ((CheckBoxPreference)findPreference("notifications_enable_all")).setChecked(false);
        // For example, with likes and comments stored true, publish false and follow never
        // written, the publish box is unticked, follow is ticked, and the all box above is
        // unticked.
        if(preferences.getBoolean("enable_publish_notifications", true))
            ((CheckBoxPreference)findPreference("notifications_enable_publishs")).setChecked(true);
        else
            ((CheckBoxPreference)findPreference("notifications_enable_publishs")).setChecked(false);
        if(preferences.getBoolean("enable_follow_notifications", true))
            ((CheckBoxPreference)findPreference("notifications_enable_followes")).setChecked(true);
        else
            ((CheckBoxPreference)findPreference("notifications_enable_followes")).setChecked(false);
        ((CheckBoxPreference)findPreference("notifications_enable_all")).setOnPreferenceClickListener(new NotificationsAllClickListener(this));
        ((CheckBoxPreference)findPreference("notifications_enable_likes")).setOnPreferenceClickListener(new LikesNotificationClickListener(this));
        ((CheckBoxPreference)findPreference("notifications_enable_comments")).setOnPreferenceClickListener(new CommentsNotificationClickListener(this));
        ((CheckBoxPreference)findPreference("notifications_enable_publishs")).setOnPreferenceClickListener(new PublishNotificationClickListener(this));
        ((CheckBoxPreference)findPreference("notifications_enable_followes")).setOnPreferenceClickListener(new FollowNotificationClickListener(this));
        ((PreferenceScreen)findPreference("notifications_refresh")).setOnPreferenceClickListener(new NotificationsRefreshClickListener(this));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String s)
    {
    }


}
