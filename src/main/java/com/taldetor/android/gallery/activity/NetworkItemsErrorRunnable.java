/*
 * Runnable that getNetworkItemRequestParams posts after dismissing the progress dialog when no
 * network is available; it shows the no-connection dialog.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class NetworkItemsErrorRunnable  implements Runnable{
	
	final PublicGalleryWebInterface activity;

	NetworkItemsErrorRunnable(PublicGalleryWebInterface loader) {
		activity = loader;
	}

	@Override
	public void run() {
		ActivityHelper.showNoConnectionDialog(this.activity.activity, new Handler());									
	}
	
}
