/*
 * A click starts PicsInPhotoLauncher with a null second argument and then finishes the settings
 * screen, so Back does not return to it.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import garteto.launcher.PicsInPhotoLauncher;

class LogoutClickListener implements android.view.View.OnClickListener {
    final ProfileSettingsActivity owner;

    LogoutClickListener(ProfileSettingsActivity activity) {
        owner = activity;
    }

    public void onClick(View view) {
        PicsInPhotoLauncher.startPicsInPhoto(owner, null);
        owner.finish();
    }
}
