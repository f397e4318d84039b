/*
 * Applies a cover drawable from ProfileImageLoadThread to profile_cover_photo and shows or hides
 * loading_circle, reaching both through thread.host.activity.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class ImageVisibilityRunnable implements Runnable {
    final ProfileImageLoadThread thread;

    private final Drawable drawable;
    private final boolean hidden;

    ImageVisibilityRunnable(ProfileImageLoadThread tH, Drawable d, boolean hide) {
        thread = tH;
        drawable = d;
        hidden = hide;
    }

    @Override
    public void run() {
        ImageView im = (ImageView) thread.host.activity.findViewById(R.id.profile_cover_photo);
        im.setImageDrawable(drawable);
        // hidden true maps to GONE and false to VISIBLE; the drawable is set in both cases, so a
        // null drawable clears the cover image.
        thread.host.activity.findViewById(R.id.loading_circle).setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
