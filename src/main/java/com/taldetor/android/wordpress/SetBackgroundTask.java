/*
 * Shows a bitmap in the new-post thumbnail: it sets the drawable as the view's background, then
 * makes the view visible, packaged as a Runnable so it can be posted to the UI thread.
 */
package com.taldetor.android.wordpress;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class SetBackgroundTask implements Runnable {
    final WordpressNewPostActivity owner;
    private final BitmapDrawable background;

    SetBackgroundTask(WordpressNewPostActivity wordpressnewpostactivity, BitmapDrawable bitmapdrawable) {
        owner = wordpressnewpostactivity;
        background = bitmapdrawable;
    }

    @Override
    public void run() {
        owner.mThumbnail.setBackgroundDrawable(background);
        owner.mThumbnail.setVisibility(View.VISIBLE);
    }
}
