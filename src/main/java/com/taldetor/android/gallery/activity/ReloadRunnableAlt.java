/*
 * Behaves the same as ReloadRunnable: calls setSafeContent(true) on the gallery fragment activity
 * when run.
 */
package com.taldetor.android.gallery.activity;

class ReloadRunnableAlt implements Runnable {

	final GalleryFragmentActivity activity;

	ReloadRunnableAlt(GalleryFragmentActivity galleryfragmentactivity) {
		activity = galleryfragmentactivity;
	}

	@Override
	public void run() {
		activity.setSafeContent(true);
	}
}
