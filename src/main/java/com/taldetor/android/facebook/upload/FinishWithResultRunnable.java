/*
 * Runnable that refreshes the upload screen's album label from its current albumName field.
 */
package com.taldetor.android.facebook.upload;

class FinishWithResultRunnable implements Runnable {
	final UploadToFacebookActivity activity;
	
	FinishWithResultRunnable(UploadToFacebookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
        activity.updateAlbumLabel();
	}
}
