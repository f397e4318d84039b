/*
 * Handles one option of the profile settings photo source dialog. With a network it opens
 * UserAvatarUploadActivity for a result with request code 16 and closes the dialog. Without one it
 * shows the no-connection dialog and leaves the choice dialog open.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import garteto.dialog.ActionDialog;
import garteto.dialog.ClickInfo;
import garteto.dialog.ClickListener;
import garteto.util.ActivityHelper;
import garteto.util.NetworkUtils;

class PhotoSourceCameraListener implements ClickListener {
    private final ActionDialog dialog;
    final ProfileSettingsActivity activity;

    PhotoSourceCameraListener(ProfileSettingsActivity activity, ActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view, ClickInfo info) {
        if (NetworkUtils.isNetworkAvailable(this.activity.activity)) {
            // The activity's own launch intent is reused with its extras, and only its target
            // class is changed.
            Intent intent = this.activity.getIntent();
            intent.setClass(this.activity.activity, UserAvatarUploadActivity.class);
            this.activity.startActivityForResult(intent, 16);
            this.dialog.dismiss();
            return;
        }
        ActivityHelper.showNoConnectionDialog(this.activity.activity, new Handler());
    }
}
