/*
 * Each click posts a new ReloadTagsRunnable, built on this listener, to the user gallery
 * activity's UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final UserGalleryActivity activity;

	
	RefreshClickListener(UserGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.runOnUiThread(new ReloadTagsRunnable(this));
	}
}
