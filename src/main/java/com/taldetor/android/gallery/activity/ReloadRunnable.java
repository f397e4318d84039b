/*
 * Calls setSafeContent(true) on the gallery fragment activity, on whatever thread runs this.
 */
package com.taldetor.android.gallery.activity;

class ReloadRunnable implements Runnable {

	final GalleryFragmentActivity activity;

	ReloadRunnable(GalleryFragmentActivity galleryFragmentActivity) {
		activity = galleryFragmentActivity;
	}

	@Override
	public void run() {
		activity.setSafeContent(true);
	}
}
