/*
 * On each click, starts the launcher screen through PicsInPhotoLauncher with a null second
 * argument, then finishes the public gallery activity.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.launcher.PicsInPhotoLauncher;

class CloseGalleryListener implements View.OnClickListener {
	final PublicGalleryActivity activity;

	CloseGalleryListener(PublicGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PicsInPhotoLauncher.startPicsInPhoto(this.activity, null);
		this.activity.finish();
	}
}
