/*
 * Runnable that the public gallery web interface posts to the UI thread to show the activity's
 * progress dialog through DialogUtils.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.DialogUtils;

class ShowProgressRunnable  implements Runnable{
	
	final PublicGalleryWebInterface activity;

	ShowProgressRunnable(PublicGalleryWebInterface loader) {
		activity = loader;
	}

	@Override
	public void run() {
		DialogUtils.showProgressDialog(this.activity.activity, this.activity.activity.progressDialog);		
	}
	
}
