/*
 * Runs on the UI thread when a sticker download produces no file path, showing the no-connection
 * dialog over the activity that started the download.
 */
package com.taldetor.android.photo.sticker;

import android.os.Handler;

import garteto.util.ActivityHelper;

class DownloadFailedRunnable implements Runnable {
	final StickerDownloadObserver callback;
	
    DownloadFailedRunnable(StickerDownloadObserver callback) {
    	this.callback = callback;
    }

    @Override
    public void run() {
    	ActivityHelper.showNoConnectionDialog(callback.thread.activity, new Handler());
    }
}
