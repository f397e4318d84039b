/*
 * Each click creates and starts a new RefreshThread that holds this listener and its public
 * gallery activity.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class GalleryTaskClickListener3 implements View.OnClickListener {
	final PublicGalleryActivity activity;

	GalleryTaskClickListener3(PublicGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		(new RefreshThread(this)).start();
	}
}
