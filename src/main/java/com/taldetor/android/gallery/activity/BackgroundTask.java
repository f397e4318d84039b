/*
 * Runs MyNetworkActivity.refreshUi on this new thread rather than on the UI thread.
 */
package com.taldetor.android.gallery.activity;

/** Loads the my-network page again from a worker thread. */
class BackgroundTask extends Thread {
    final MyNetworkActivity activity;

    BackgroundTask(MyNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshUi();
    }
}
