/*
 * Switches the view flipper to child index 0 when clicked, the same child that the search and
 * reset paths show.
 */
package com.taldetor.android.flickr;

import android.view.View;

class ShowResultsClickListener implements View.OnClickListener {
	final FlickrSearchImagesActivity owner;

	ShowResultsClickListener(FlickrSearchImagesActivity flickrSearchImagesActivity) {
		super();
		owner = flickrSearchImagesActivity;
	}

	@Override
	public void onClick(View v) {
		owner.viewFlipper.setDisplayedChild(0);
	}
}
