/*
 * Shows the no-connection dialog on the web interface's activity; the new Handler is bound to the
 * thread that runs this, which needs a Looper.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;
import garteto.util.ActivityHelper;

class ShowHandlerRunnable2 implements Runnable {

	final UserGalleryWebInterface owner;

	ShowHandlerRunnable2(UserGalleryWebInterface usergallerywebinterface) {
		owner = usergallerywebinterface;
	}

	@Override
	public void run() {
		ActivityHelper.showNoConnectionDialog(owner.activity, new Handler());
	}
}
