/*
 * Passes the activity to CacheTagger.openPrivacy on click. PreferencesActivity builds one instance
 * in its constructor and keeps it in a public field.
 */
package com.taldetor.android.preference;

import android.preference.Preference;

import garteto.navigation.CacheTagger;

class PrivacyClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final PreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        CacheTagger.openPrivacy(activity);
        return false;
    }

    PrivacyClickListener(PreferencesActivity preferencesactivity)
    {
        activity = preferencesactivity;
    }
}
