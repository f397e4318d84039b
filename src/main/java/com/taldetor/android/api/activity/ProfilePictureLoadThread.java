/*
 * Loads the profile user's avatar off the UI thread and hands it to a DrawableImageRunnable on the
 * UI thread. A missing avatar (null, empty or the text "null"), a thrown error and a null download
 * each end in the default avatar, so a drawable is always handed over.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;
import garteto.util.NetworkUtils;

class ProfilePictureLoadThread extends Thread {
    final UserPublicProfileActivity owner;

    ProfilePictureLoadThread(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void run() {
        Drawable drawable = null;
        if(owner.user.getAvatar() == null || owner.user.getAvatar().equals("null")
            || owner.user.getAvatar().equals("")) {
            drawable = owner.getResources().getDrawable(R.drawable.default_avatar);
        } else {
            try {
                drawable = NetworkUtils.loadDrawable(owner.user.getAvatar(), true);
            } catch (Exception e) {
                drawable = null;
            }
            if(drawable == null)
                drawable = owner.getResources().getDrawable(R.drawable.default_avatar);
        }
        owner.runOnUiThread(new DrawableImageRunnable(this, drawable));
    }
}
