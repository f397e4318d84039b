/*
 * Each click creates and starts a new ItemLoaderThread that holds this listener and, through it,
 * the public gallery activity.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class ShowSafeContentListener implements View.OnClickListener {
	final PublicGalleryActivity activity;

	ShowSafeContentListener(PublicGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ItemLoaderThread loader = new ItemLoaderThread(this);
		loader.start();
	}
}
