/*
 * Runs owner.loadMemboxes on a background thread; any exception is printed and the thread ends
 * without telling the screen.
 */
package com.taldetor.android.api.activity;

class ProfileRefreshThread extends Thread {
    final UserPublicProfileActivity owner;

    ProfileRefreshThread(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void run() {
        try {
            owner.loadMemboxes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
