/*
 * An Observer told when the download ends; data is a HashMap whose first key is the saved path,
 * and all follow-up work is posted to the UI thread.
 */
package com.taldetor.android.photo;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Hears the end of a mask download: on success the mask at requestId is loaded from the saved
 * file; either way the progress dialog goes and the ads come back.
 */
class TermsBackClickListener implements Observer {
    final DownloadThread owner;
    private final int requestId;

    TermsBackClickListener(DownloadThread owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only the first key is read; a null key means the download failed, so no mask is
        // selected.
        String path = (String) ((HashMap) data).keySet().iterator().next();
        MainActivity activity = owner.owner.activity;
        if (path != null) {
            activity.runOnUiThread(new ItemSelectRunnable(this, requestId, path));
        }
        activity.runOnUiThread(new DismissIfShowingRunnable(this));
        activity.runOnUiThread(new AdsInitRunnable(this));
    }
}
