/*
 * UI-thread task that writes Flickr 'term' into both caption labels, reading searchTerm through
 * the loader and listener chain from the search activity.
 */
package com.taldetor.android.flickr;

import android.widget.TextView;

class SearchTitleRunnable implements Runnable {
	final PhotoLoaderRunnable owner;

	SearchTitleRunnable(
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
