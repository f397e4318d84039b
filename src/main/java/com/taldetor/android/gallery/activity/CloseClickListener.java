/*
 * Click listener that finishes the user gallery activity it was built with, closing that screen.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final UserGalleryActivity activity;

	
	CloseClickListener(UserGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
