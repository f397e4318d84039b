/*
 * Used on the interesting branch of the photo loader: writes Flickr 'term' into both caption
 * labels, reading searchTerm from the search activity through the loader and listener.
 */
package com.taldetor.android.flickr;

import android.widget.TextView;

class SearchTitleRunnableAlt implements Runnable {
	final PhotoLoaderRunnable owner;

	SearchTitleRunnableAlt(
			PhotoLoaderRunnable photoLoaderRunnable) {
		super();
		owner = photoLoaderRunnable;
	}

	@Override
	public void run() {
		((TextView) owner.owner.owner.findViewById(R.id.flickr_search_intro_text)).setText("Flickr '" + owner.owner.owner.searchTerm + "'");
		((TextView) owner.owner.owner.findViewById(R.id.search_view_search_param_text)).setText("Flickr '" + owner.owner.owner.searchTerm + "'");
	}
}
