/*
 * Runnable that getMoreNetworkItems posts when no network is available; it shows the no-connection
 * dialog, and in that case the page offset is not advanced.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class MoreNetworkItemsErrorRunnable  implements Runnable{
	
	final PublicGalleryWebInterface activity;

	MoreNetworkItemsErrorRunnable(PublicGalleryWebInterface loader) {
		activity = loader;
	}

	@Override
	public void run() {
		ActivityHelper.showNoConnectionDialog(this.activity.activity, new Handler());										
	}
	
}
