/*
 * Handles back on the find-friends screen by launching the PicsInPhoto screen with no extra data
 * and then finishing the current activity.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.launcher.PicsInPhotoLauncher;

class FindFriendsBackClickListener implements View.OnClickListener {
    final FindFriendsActivity activity;

    FindFriendsBackClickListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PicsInPhotoLauncher.startPicsInPhoto(this.activity, null);
        this.activity.finish();
    }
}
