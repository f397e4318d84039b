/*
 * Shows the no-connection dialog on the upload activity; the new Handler is bound to the thread
 * that runs this, which needs a Looper.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;
import garteto.util.ActivityHelper;

class ShowHandlerRunnable3 implements Runnable {

	final GalleryUploadActivity activity;

	ShowHandlerRunnable3(GalleryUploadActivity galleryUploadActivity) {
		activity = galleryUploadActivity;
	}

	@Override
	public void run() {
		ActivityHelper.showNoConnectionDialog(activity, new Handler());
	}
}
