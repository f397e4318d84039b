/*
 * Runnable that getMorePublicItems posts when no network is available; it shows the no-connection
 * dialog, and the page offset stays where it was.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class MorePublicItemsErrorRunnable  implements Runnable{
	
	final PublicGalleryWebInterface activity;

	MorePublicItemsErrorRunnable(PublicGalleryWebInterface loader) {
		activity = loader;
	}

	@Override
	public void run() {
		ActivityHelper.showNoConnectionDialog(this.activity.activity, new Handler());	
	}
	
}
