/*
 * Sets a drawable loaded by ProfilePictureLoadThread on the profile_user_image view; because it
 * touches a view, it has to run on the UI thread.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class DrawableImageRunnable implements Runnable {
    final ProfilePictureLoadThread thread;

    private final Drawable drawable;

    DrawableImageRunnable(ProfilePictureLoadThread tH, Drawable d) {
        thread = tH;
        drawable = d;
    }

    @Override
    public void run() {
        ImageView im = (ImageView) thread.owner.findViewById(R.id.profile_user_image);
        im.setImageDrawable(drawable);
    }
}
