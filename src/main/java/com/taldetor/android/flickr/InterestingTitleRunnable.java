/*
 * Sets both the intro label and the search parameter label to the fixed caption Flickr
 * 'interesting'. It touches views, so it has to run on the UI thread.
 */
package com.taldetor.android.flickr;

import android.widget.TextView;

class InterestingTitleRunnable implements Runnable {
	final FlickrSearchImagesActivity owner;

	InterestingTitleRunnable(
			FlickrSearchImagesActivity flickrSearchImagesActivity) {
		super();
		owner = flickrSearchImagesActivity;
	}

	@Override
	public void run() {
		((TextView) owner.findViewById(R.id.flickr_search_intro_text)).setText((new StringBuilder("Flickr ")).append("'interesting").append("'").toString());
		((TextView) owner.findViewById(R.id.search_view_search_param_text)).setText((new StringBuilder("Flickr ")).append("'interesting").append("'").toString());
	}
}
