/*
 * Shows ActivityHelper's no-connection dialog over the public gallery activity.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

/** Shows the no-connection dialog on the public gallery; post it to the UI thread. */
class NetworkErrorRunnable implements Runnable {
    final PublicGalleryActivity activity;

    NetworkErrorRunnable(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The Handler is created on the thread that runs this, so the runnable belongs on the UI
        // thread.
        ActivityHelper.showNoConnectionDialog(this.activity, new Handler());
    }
}
