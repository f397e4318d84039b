/*
 * Reloads the find-friends list when run, by calling the activity's refreshList.
 */
package com.taldetor.android.api.activity;

class RefreshFriendsRunnable implements Runnable {
    final FindFriendsActivity activity;

    RefreshFriendsRunnable(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshList();
    }
}
