/*
 * Runnable that shows the no-connection dialog on the activity held in
 * GalleryUploadPostToActivity's activity field, passing a Handler bound to the running thread's
 * looper.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class UploadPostDialogRunnable implements Runnable {
	final GalleryUploadPostToActivity activity;

	
	UploadPostDialogRunnable(GalleryUploadPostToActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActivityHelper.showNoConnectionDialog(this.activity.activity, new Handler());										
	}

}
