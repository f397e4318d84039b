/*
 * Moves the gallery selection back by one, animated; at position 0 the check 0 - 1 >= 0 fails and
 * nothing happens.
 */
package com.taldetor.android.flickr;

import android.view.View;

class PreviousItemClickListener implements View.OnClickListener {
	final FlickrSearchImagesActivity owner;

	PreviousItemClickListener(
			FlickrSearchImagesActivity flickrSearchImagesActivity) {
		super();
		owner = flickrSearchImagesActivity;
	}

	@Override
	public void onClick(View v) {
		if (owner.gallery.getSelectedItemPosition() - 1 >= 0) {
			owner.gallery.setSelection(owner.gallery.getSelectedItemPosition() - 1, true);
		}
	}
}
