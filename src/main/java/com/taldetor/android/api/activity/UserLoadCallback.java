/*
 * Handles back on the public profile screen by launching the PicsInPhoto screen with no extra data
 * and then finishing the activity.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.launcher.PicsInPhotoLauncher;

class UserLoadCallback implements View.OnClickListener {
    final UserPublicProfileActivity activity;

    UserLoadCallback(UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PicsInPhotoLauncher.startPicsInPhoto(this.activity, null);
        this.activity.finish();
    }
}
