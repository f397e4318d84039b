/*
 * Shows the shared no-connection dialog over the item activity. The Handler is created on the
 * thread that runs this, which needs a Looper.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class GalleryItemHandlerTask implements Runnable {
    final GalleryItemActivity activity;
    
    GalleryItemHandlerTask(final GalleryItemActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(this.activity, new Handler());
    }
}
