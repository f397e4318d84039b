package com.taldetor.android.preference;

import android.preference.Preference;

import garteto.navigation.CacheTagger;

/**
 * Opens the terms page through CacheTagger. Returning false keeps the default click handling.
 */
class TermsClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final PreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        CacheTagger.openTerms(activity);
        return false;
    }

    TermsClickListener(PreferencesActivity preferencesactivity)
    {
        activity = preferencesactivity;
    }
}
