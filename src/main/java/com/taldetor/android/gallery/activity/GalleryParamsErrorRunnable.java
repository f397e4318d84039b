/*
 * Runnable that getParams posts to the UI thread when no network is available; it shows the
 * no-connection dialog on the public gallery activity.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class GalleryParamsErrorRunnable implements Runnable{
	
	final PublicGalleryWebInterface activity;

	GalleryParamsErrorRunnable(PublicGalleryWebInterface loader) {
		activity = loader;
	}

	@Override
	public void run() {
		ActivityHelper.showNoConnectionDialog(this.activity.activity, new Handler());								
	}
	
}
