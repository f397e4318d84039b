/*
 * Background thread that downloads one sticker image into the given directory under the given key.
 * It passes a StickerDownloadObserver, which reports the result back to the activity.
 */
package com.taldetor.android.photo.sticker;

import garteto.util.NetworkUtils;

// @formatter:off

/**
 * 
 * For downloading the desired sticker
 *
 */

class StickerDownloadThread extends Thread {
    /**
     * Package-visible so the observer and its runnables can reach the activity through this
     * thread.
     */
    final SelectStickerActivity activity;
    private final String downloadFileUrl;
    private final String downloadDir;
    private final String key;

    StickerDownloadThread(SelectStickerActivity activity, String downloadFileUrl, String downloadDir, String key) {
        this.activity = activity;
        this.downloadFileUrl = downloadFileUrl;
        this.downloadDir = downloadDir;
        this.key = key;
    }

    @Override
    public void run() {
        NetworkUtils.downloadFile(downloadFileUrl, true, false, downloadDir, key, new StickerDownloadObserver(this));
    }
}
// @formatter:on
