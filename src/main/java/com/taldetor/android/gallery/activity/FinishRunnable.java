/*
 * On success, sets result code 4540 on the status thread's activity and closes it; on failure the
 * activity stays open.
 */
package com.taldetor.android.gallery.activity;

class FinishRunnable implements Runnable {

	final GalleryItemStatusThread owner;
	private final boolean success;

	FinishRunnable(GalleryItemStatusThread galleryitemstatusthread, boolean flag) {
		owner = galleryitemstatusthread;
		success = flag;
	}

	@Override
	public void run() {
		if (success) {
			owner.activity.setResult(4540);
			owner.activity.finish();
		}
	}
}
