/*
 * Calls owner.refreshContent with true, as a Runnable meant for posting to the UI thread.
 */
package com.taldetor.android.api.activity;

class ProgressHideRunnable implements Runnable {
    final UserPublicProfileActivity owner;

    ProgressHideRunnable(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void run() {
        owner.refreshContent(true);
    }
}
