package com.taldetor.android.gallery.activity;

import garteto.util.ProgressDialogUtils;

class HideProgressRunnable  implements Runnable{
	
	final PublicGalleryWebInterface activity;

	HideProgressRunnable(PublicGalleryWebInterface loader) {
		activity = loader;
	}

	@Override
	public void run() {		
		// Dismisses the progressMessage that ShowProgressRunnable shows, on the UI thread.
		ProgressDialogUtils.dismiss(this.activity.activity, this.activity.activity.progressMessage);		
	}
	
}
