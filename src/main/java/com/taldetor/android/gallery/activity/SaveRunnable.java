/*
 * Dismisses the web interface activity's progress dialog, the same one that LoadRunnable shows.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.DialogUtils;

class SaveRunnable implements Runnable {

	final UserGalleryWebInterface owner;

	SaveRunnable(UserGalleryWebInterface usergallerywebinterface) {
		owner = usergallerywebinterface;
	}

	@Override
	public void run() {
		DialogUtils.dismissProgressDialog(owner.activity, owner.activity.progressDialog);
	}
}
