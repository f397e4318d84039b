/*
 * Shows ActivityHelper's no-connection dialog over the activity that the NetworkWebInterface
 * bridge holds.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

/** Shows the no-connection dialog for the my-network page; post it to the UI thread. */
class NoConnectionRunnable implements Runnable {
    final NetworkWebInterface bridge;

    NoConnectionRunnable(NetworkWebInterface bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // A new Handler is made on the running thread, so this is posted to the UI thread rather
        // than run from a worker.
        ActivityHelper.showNoConnectionDialog(this.bridge.activity, new Handler());
    }
}
