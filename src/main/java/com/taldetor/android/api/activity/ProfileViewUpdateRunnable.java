/*
 * Shows the memboxes tab on the profile screen, as a Runnable for posting to the UI thread.
 */
package com.taldetor.android.api.activity;

class ProfileViewUpdateRunnable implements Runnable {
    final UserPublicProfileActivity owner;

    ProfileViewUpdateRunnable(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void run() {
        owner.showMemboxes();
    }
}
