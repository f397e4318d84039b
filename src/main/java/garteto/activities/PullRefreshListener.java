/*
 * Starts a new RefreshTask every time the list reports a pull-to-refresh, which reloads the
 * notifications after a two-second pause.
 */
package garteto.activities;

import com.taldetor.android.widget.RefreshListener;

class PullRefreshListener implements RefreshListener {

    final NotificationsFragment fragment;

    PullRefreshListener(NotificationsFragment notificationsFragment) {
        this.fragment = notificationsFragment;
    }

    @Override
    public void onRefresh() {
        new RefreshTask(fragment).execute(new Void[0]);
    }
}
