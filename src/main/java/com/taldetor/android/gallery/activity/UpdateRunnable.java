/*
 * Runs the upload activity's updatePostToViews on whatever thread runs this.
 */
package com.taldetor.android.gallery.activity;

class UpdateRunnable implements Runnable {

	final GalleryUploadActivity activity;

	UpdateRunnable(GalleryUploadActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.updatePostToViews();
	}
}
