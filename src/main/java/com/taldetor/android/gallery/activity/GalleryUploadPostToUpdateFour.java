/*
 * Shows the no-connection dialog over the post-to screen's activity field. The Handler is created
 * on the thread that runs this, which needs a Looper.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class GalleryUploadPostToUpdateFour implements Runnable {
    final GalleryUploadPostToActivity activity;
    
    GalleryUploadPostToUpdateFour(final GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(this.activity.activity, new Handler());
    }
}
