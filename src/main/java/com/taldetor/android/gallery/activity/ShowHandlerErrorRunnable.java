package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.DialogUtils;

class ShowHandlerErrorRunnable implements Runnable{
	final GalleryLoader owner;

	ShowHandlerErrorRunnable(GalleryLoader galleryLoader) {
		owner = galleryLoader;
	}

	@Override
	public void run() {

		// The error handler gets the activity's view flipper rather than the activity itself.
		DialogUtils.handleError(this.owner.webInterface.activity.viewFlipper, new Handler());

	}
}
