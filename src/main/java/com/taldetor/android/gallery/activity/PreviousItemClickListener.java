/*
 * Moves the user gallery's selection one item back, with animation, unless it is already on the
 * first item.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class PreviousItemClickListener implements View.OnClickListener {
	final UserGalleryActivity activity;

	
	PreviousItemClickListener(UserGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// At position 0 the target is -1, which fails the check, so nothing happens.
		int limit = this.activity.gallery.getSelectedItemPosition() - 1;
		if (limit >= 0) {
			this.activity.gallery.setSelection(this.activity.gallery.getSelectedItemPosition() - 1, true);
		}

	}
}
