/*
 * On each click, starts the launcher screen through PicsInPhotoLauncher with a null second
 * argument, then finishes the user gallery activity.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.launcher.PicsInPhotoLauncher;

class CloseUserGalleryListener implements View.OnClickListener {
	final UserGalleryActivity activity;

	CloseUserGalleryListener(UserGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		PicsInPhotoLauncher.startPicsInPhoto(this.activity, null);

		this.activity.finish();

	}
}
