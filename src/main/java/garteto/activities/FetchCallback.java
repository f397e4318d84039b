/*
 * Listener passed to the ListResponse that FetchNotificationsThread starts when no followings are
 * stored locally; it keeps a reference to that thread.
 */
package garteto.activities;

import garteto.api.LoaderListener;
import garteto.api.Response;

class FetchCallback implements LoaderListener {

    final FetchNotificationsThread fetchThread;

    FetchCallback(FetchNotificationsThread fetchThread) {
        this.fetchThread = fetchThread;
    }

    @Override
    public void onLoaded(Response response) {
    }

    @Override
    public void onLoadFailed(Response response, Exception e) {
    }
}
