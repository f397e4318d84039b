/*
 * On click, shows the GalleryView's progress dialog and then posts a GalleryViewRefreshRunnable to
 * the UI thread. When the view's sort is "popular", the click does nothing.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.util.DialogUtils;

class GalleryViewClickListener  implements View.OnClickListener {
	final GalleryView activity;

	GalleryViewClickListener(GalleryView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// equals is called on sort itself, so sort must be non-null when a click arrives.
		if (!this.activity.sort.equals("popular")) {
			DialogUtils.showProgressDialog(this.activity.activity, this.activity.progressDialog);
			this.activity.activity.runOnUiThread(new GalleryViewRefreshRunnable(this));
		}
	}	
}
