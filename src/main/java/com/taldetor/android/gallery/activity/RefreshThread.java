/*
 * Runs the activity's showRecent off the UI thread.
 */
package com.taldetor.android.gallery.activity;

class RefreshThread extends Thread {

	final GalleryTaskClickListener3 owner;

	RefreshThread(GalleryTaskClickListener3 r1) {
		owner = r1;
	}

	@Override
	public void run() {
		owner.activity.showRecent();
	}
}
