/*
 * Off the UI thread, loads the user's avatar and then the thumbnail for the upload screen, and
 * dismisses the progress dialog only after both calls return.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.DialogUtils;

class GalleryLoadThread extends Thread {

	final GalleryUploadActivity activity;

	GalleryLoadThread(GalleryUploadActivity galleryUploadActivity) {
		activity = galleryUploadActivity;
	}

	@Override
	public void run() {
		activity.loadUserAvatar();
		activity.loadThumbnail();
		DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
	}
}
