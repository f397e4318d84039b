/*
 * Shows ActivityHelper's no-connection dialog over MyNetworkActivity.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

/** Shows the no-connection dialog on the my-network screen; post it to the UI thread. */
class NoNetworkNotifier implements Runnable {
    final MyNetworkActivity activity;

    NoNetworkNotifier(MyNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The Handler binds to the current thread's looper, so this runs on the UI thread.
        ActivityHelper.showNoConnectionDialog(this.activity, new Handler());
    }
}
