/*
 * A Thread whose run only calls reloadIfLoggedIn on the activity, so that method runs on this new
 * thread, not on the caller's.
 */
package com.taldetor.android.gallery.activity;

/** After signing in: loads the network page again for the new user, off the UI thread. */
class UserRefreshThread extends Thread {
    final PublicGalleryActivity activity;

    UserRefreshThread(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.reloadIfLoggedIn();
    }
}
