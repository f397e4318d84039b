/*
 * Identical to UpdateRunnable: calls updatePostToViews on the upload activity.
 */
package com.taldetor.android.gallery.activity;

class UpdateRunnable3 implements Runnable {

	final GalleryUploadActivity activity;

	UpdateRunnable3(GalleryUploadActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.updatePostToViews();
	}
}
