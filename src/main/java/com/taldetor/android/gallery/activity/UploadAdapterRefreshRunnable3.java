/*
 * Runnable that tells the upload activity's account adapter its data changed, so the account list
 * redraws.
 */
package com.taldetor.android.gallery.activity;

class UploadAdapterRefreshRunnable3 implements Runnable {
	final GalleryUploadPostToActivity activity;

	
	UploadAdapterRefreshRunnable3(GalleryUploadPostToActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.accountAdapter.notifyDataSetChanged();
	}

}
