/*
 * Shows the no-connection dialog for the fragment's activity; openUserProfile posts it to the UI
 * thread when the network is down.
 */
package garteto.activities;

import android.os.Handler;

import garteto.util.ActivityHelper;

class RefreshRunnable implements Runnable {

    final NotificationsFragment fragment;

    RefreshRunnable(NotificationsFragment notificationsFragment) {
        this.fragment = notificationsFragment;
    }

    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(fragment.activity, new Handler());
    }
}
