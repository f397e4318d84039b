/*
 * Posted when the overlay download ends; it reaches the picker activity through
 * observer.thread.activity and lets that activity finish with its result.
 */
package com.taldetor.android.photo.template;

/**
 * Runs on the UI thread once the template's overlay is downloaded: the picker returns it.
 */
class FrameReadyRunnable implements Runnable {
	final FrameDownloadObserver observer;

	FrameReadyRunnable(FrameDownloadObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		observer.thread.activity.finishWithResult();
	}
}
