/*
 * Runs on the UI thread after a sticker download sets a file path, making the activity return its
 * result and close.
 */
package com.taldetor.android.photo.sticker;

class DownloadSucceededRunnable implements Runnable {
	final StickerDownloadObserver callback;
	
    DownloadSucceededRunnable(StickerDownloadObserver callback) {
		this.callback = callback;
	}

	@Override
    public void run() {
		callback.thread.activity.finishWithResult();
    }
}
