package com.taldetor.android.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class UpdateSettingsClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final PreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        // The box has already toggled when this runs, so isChecked is the new value. That value is
        // stored in the "taldetor" file.
        boolean flag = ((CheckBoxPreference)activity.findPreference("pref_update_settings")).isChecked();
        activity.getSharedPreferences("taldetor", Context.MODE_PRIVATE).edit().putBoolean("user_pref_update_is_on", flag).commit();
        return false;
    }

    UpdateSettingsClickListener(PreferencesActivity preferencesactivity)
    {
        activity = preferencesactivity;
    }
}
