/*
 * Each click creates and starts a new UserGalleryLauncher that holds this listener and, through
 * it, the public gallery activity.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class GalleryTaskClickListener1 implements View.OnClickListener {
	final PublicGalleryActivity activity;

	GalleryTaskClickListener1(PublicGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		UserGalleryLauncher launcher = new UserGalleryLauncher(this);
		launcher.start();

	}
}
