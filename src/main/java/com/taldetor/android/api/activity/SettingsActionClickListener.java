/*
 * A click opens the owner's photo source dialog; the owner handles everything after that.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class SettingsActionClickListener implements android.view.View.OnClickListener {
    final ProfileSettingsActivity owner;

    SettingsActionClickListener(ProfileSettingsActivity activity) {
        owner = activity;
    }

    public void onClick(View view) {
        owner.showPhotoSourceDialog();
    }
}
