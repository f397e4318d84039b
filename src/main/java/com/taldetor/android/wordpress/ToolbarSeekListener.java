/*
 * Runnable holding a PublishClickListener; run passes that listener's own owner, plus a new
 * Handler bound to the calling thread's looper, to ActivityHelper.showNoConnectionDialog.
 */
package com.taldetor.android.wordpress;

import android.os.Handler;

import garteto.util.ActivityHelper;

/**
 * Shows the no-network dialog when publishing is pressed offline.
 */
class ToolbarSeekListener implements Runnable {
    final PublishClickListener owner;

    ToolbarSeekListener(PublishClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(owner.owner, new Handler());
    }
}
