/*
 * Calls owner.refreshContent with true, wrapped as a Runnable for posting to the UI thread.
 */
package com.taldetor.android.api.activity;

class ProgressShowRunnable implements Runnable {
    final UserPublicProfileActivity owner;

    ProgressShowRunnable(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void run() {
        owner.refreshContent(true);
    }
}
