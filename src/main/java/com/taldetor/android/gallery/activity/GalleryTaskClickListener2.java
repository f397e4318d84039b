/*
 * Each click creates and starts a new RatesThread that holds this listener and, through it, the
 * public gallery activity.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class GalleryTaskClickListener2 implements View.OnClickListener {
	final PublicGalleryActivity activity;

	GalleryTaskClickListener2(PublicGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RatesThread threadToRun = new RatesThread(this);
		threadToRun.start();
	}
}
