/*
 * Handles a pull-to-refresh. doInBackground waits two seconds and then forces a reload through
 * reloadActivities on the background thread. onPostExecute then calls the list's c method on the
 * UI thread.
 */
package garteto.activities;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask<Void, Void, String[]> {

    final NotificationsFragment fragment;

    RefreshTask(NotificationsFragment notificationsFragment) {
        this.fragment = notificationsFragment;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        return delayedReload(params);
    }

    @Override
    protected void onPostExecute(String[] result) {
        finishRefresh(result);
    }

    protected String[] delayedReload(Void... values) {
        try {
            // An interruption skips the reload, but an empty result is still returned, so
            // finishRefresh runs anyway.
            Thread.sleep(2000);
            fragment.reloadActivities();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return new String[0];
    }

    protected void finishRefresh(String[] result) {
        fragment.listView.c();
        super.onPostExecute(result);
    }
}
