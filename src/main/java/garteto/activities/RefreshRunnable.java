package garteto.activities;

import android.os.Handler;

import garteto.common.ActivityHelper;

/**
 * Despite the name, this only shows the no-network message on the UI thread.
 */
class RefreshRunnable implements Runnable {

    final NotificationsFragment fragment;

    RefreshRunnable(NotificationsFragment notificationsFragment) {
        this.fragment = notificationsFragment;
    }

    @Override
    public void run() {
        ActivityHelper.showNoNetworkMessage(fragment.activity, new Handler());
    }
}
