/*
 * Shows the no-connection dialog on the gallery fragment activity, with a new Handler made on the
 * thread that runs this.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;
import garteto.util.ActivityHelper;

class ShowHandlerRunnable implements Runnable {

	final GalleryFragmentActivity activity;

	ShowHandlerRunnable(GalleryFragmentActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		ActivityHelper.showNoConnectionDialog(activity, new Handler());
	}
}
