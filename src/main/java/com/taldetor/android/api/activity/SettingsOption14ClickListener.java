/*
 * A click passes the value 14 on to the owner's startFacebookUserInfo, which does the rest.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class SettingsOption14ClickListener implements android.view.View.OnClickListener {
    final ProfileSettingsActivity owner;

    SettingsOption14ClickListener(ProfileSettingsActivity activity) {
        owner = activity;
    }

    public void onClick(View view) {
        owner.startFacebookUserInfo(14);
    }
}
