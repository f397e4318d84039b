/*
 * Advances the gallery selection by one, animated; with 5 titles a selection at position 4 stays
 * put, since 5 < 5 fails.
 */
package com.taldetor.android.flickr;

import android.view.View;

class NextItemClickListener implements View.OnClickListener {
	final FlickrSearchImagesActivity owner;

	NextItemClickListener(FlickrSearchImagesActivity flickrSearchImagesActivity) {
		super();
		owner = flickrSearchImagesActivity;
	}

	@Override
	public void onClick(View v) {
		if (owner.gallery.getSelectedItemPosition() + 1 < owner.photoTitles.size()) {
			owner.gallery.setSelection(owner.gallery.getSelectedItemPosition() + 1, true);
		}
	}
}
