/*
 * Shows the web interface activity's progress dialog; SaveRunnable dismisses the same dialog.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.DialogUtils;

class LoadRunnable implements Runnable {

	final UserGalleryWebInterface owner;

	LoadRunnable(UserGalleryWebInterface usergallerywebinterface) {
		owner = usergallerywebinterface;
	}

	@Override
	public void run() {
		DialogUtils.showProgressDialog(owner.activity, owner.activity.progressDialog);
	}
}
