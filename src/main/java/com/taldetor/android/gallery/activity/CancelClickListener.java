/*
 * On click, calls PicsInPhotoLauncher.startPicsInPhoto for the upload activity with a null second
 * argument, then finishes that activity.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import garteto.launcher.PicsInPhotoLauncher;

class CancelClickListener implements android.view.View.OnClickListener {

	final GalleryUploadActivity activity;

	CancelClickListener(GalleryUploadActivity galleryUploadActivity) {
		activity = galleryUploadActivity;
	}

	@Override
	public void onClick(View view) {
		PicsInPhotoLauncher.startPicsInPhoto(activity, null);
		activity.finish();
	}
}
