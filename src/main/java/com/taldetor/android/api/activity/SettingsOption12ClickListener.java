/*
 * A click passes the value 12 on to the owner's startFacebookUserInfo, which does the rest.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class SettingsOption12ClickListener implements android.view.View.OnClickListener {
    final ProfileSettingsActivity owner;

    SettingsOption12ClickListener(ProfileSettingsActivity activity) {
        owner = activity;
    }

    public void onClick(View view) {
        owner.startFacebookUserInfo(12);
    }
}
