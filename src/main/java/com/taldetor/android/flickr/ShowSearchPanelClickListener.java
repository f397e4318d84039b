/*
 * Switches the view flipper to child index 1 when clicked; other listeners use index 0, and the
 * item handler blocks taps on index 2.
 */
package com.taldetor.android.flickr;

import android.view.View;

class ShowSearchPanelClickListener implements View.OnClickListener {
	final FlickrSearchImagesActivity owner;

	ShowSearchPanelClickListener(
			FlickrSearchImagesActivity flickrSearchImagesActivity) {
		super();
		owner = flickrSearchImagesActivity;
	}

	@Override
	public void onClick(View v) {
		owner.viewFlipper.setDisplayedChild(1);
	}
}
