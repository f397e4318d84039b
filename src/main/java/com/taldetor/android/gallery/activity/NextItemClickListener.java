/*
 * Moves the user gallery's selection one item forward, with animation, when a next item exists.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class NextItemClickListener implements View.OnClickListener {
	final UserGalleryActivity activity;

	
	NextItemClickListener(UserGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Bounds check: with 5 items and position 4, the next index 5 is not below 5, so nothing
		// moves.
		int limit = this.activity.gallery.getSelectedItemPosition() + 1;
		if (limit < this.activity.items.size()) {
			this.activity.gallery.setSelection(this.activity.gallery.getSelectedItemPosition() + 1, true);
		}

	}
}
