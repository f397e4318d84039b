/*
 * Shows the content settings screen and mirrors the stored safe-content and recent-photos flags
 * into its two check boxes. On creation it loads the layout, logs a page view and opens the app's
 * named preferences file. It then ticks each box from its stored key, where a missing key counts
 * as on. The click listeners it attaches write each box back through the shared preferences field.
 */
package com.taldetor.android.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import garteto.util.AppConfig;
import garteto.util.Analytics;

public final class ContentPreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(0x7f050000);
        Analytics.getInstance(this).trackPageView("contentPref:onCreate");
        // The file name is "sinPref_" plus the short app name string; a short name of "X" gives
        // "sinPref_X".
        preferences = getSharedPreferences((new StringBuilder("sinPref_")).append(getString(AppConfig.getResourceId(this, "app_name_short"))).toString(), 0);
        if(preferences.getBoolean("enable_safe_content_key", true))
            ((CheckBoxPreference)findPreference("enable_safe_content")).setChecked(true);
        else
            ((CheckBoxPreference)findPreference("enable_safe_content")).setChecked(false);
        ((CheckBoxPreference)findPreference("enable_safe_content")).setOnPreferenceClickListener(new SafeContentClickListener(this));
        if(preferences.getBoolean("enable_recent_photos_key", true))
            ((CheckBoxPreference)findPreference("enable_recent_photos")).setChecked(true);
        else
            ((CheckBoxPreference)findPreference("enable_recent_photos")).setChecked(false);
        ((CheckBoxPreference)findPreference("enable_recent_photos")).setOnPreferenceClickListener(new RecentPhotosClickListener(this));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s)
    {
    }
}
