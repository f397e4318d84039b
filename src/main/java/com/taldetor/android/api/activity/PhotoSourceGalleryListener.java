/*
 * Requests Facebook user info with request code 14 from the profile settings screen and closes the
 * photo source dialog; FacebookTokenCallback handles code 14 on reply. No network check is made
 * here.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.dialog.ActionDialog;
import garteto.dialog.ClickInfo;
import garteto.dialog.ClickListener;

class PhotoSourceGalleryListener implements ClickListener {
    private final ActionDialog dialog;
    final ProfileSettingsActivity activity;

    PhotoSourceGalleryListener(ProfileSettingsActivity activity, ActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view, ClickInfo info) {
        this.activity.startFacebookUserInfo(14);
        this.dialog.dismiss();
    }
}
