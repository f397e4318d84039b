package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class ShowHandlerErrorRunnable implements Runnable{
	final GalleryLoader owner;

	ShowHandlerErrorRunnable(GalleryLoader galleryLoader) {
		owner = galleryLoader;
	}

	@Override
	public void run() {

		// The error dialog is shown on the activity that holds the view flipper.
		ActivityHelper.showNoConnectionDialog(this.owner.webInterface.activity, new Handler());

	}
}
