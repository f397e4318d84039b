/*
 * Receives a sticker download's result map and stores its first key in the activity as
 * symbolFilePath. It then dismisses the progress dialog and posts the success or failure runnable
 * to the UI thread.
 */
package com.taldetor.android.photo.sticker;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import garteto.util.DialogUtils;

//@formatter:off
/**
 * 
 * For creating the callbacks to update UI
 *
 */
//@formatter:on
class StickerDownloadObserver implements Observer {
    final StickerDownloadThread thread;

    StickerDownloadObserver(StickerDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void update(Observable observable, Object data) {
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) data;
        // The path is the first key of the map, so the map must hold at least one entry. A null
        // key selects the failure branch.
        thread.activity.symbolFilePath = (String) map.keySet().toArray()[0];

        DialogUtils.dismissProgressDialog(thread.activity, thread.activity.progressDialog);
        // The null check reads the field just written, so success depends only on this download's
        // key.
        if (thread.activity.symbolFilePath != null) {
            thread.activity.runOnUiThread(new DownloadSucceededRunnable(this));
        } else {
            thread.activity.runOnUiThread(new DownloadFailedRunnable(this));
        }
    }
}
