/*
 * Runnable that the public gallery web interface posts to the UI thread to dismiss the activity's
 * progress dialog through DialogUtils.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.DialogUtils;

class HideProgressRunnable  implements Runnable{
	
	final PublicGalleryWebInterface activity;

	HideProgressRunnable(PublicGalleryWebInterface loader) {
		activity = loader;
	}

	@Override
	public void run() {		
		DialogUtils.dismissProgressDialog(this.activity.activity, this.activity.activity.progressDialog);		
	}
	
}
