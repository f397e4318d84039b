/*
 * Replaces the WebView's page with the generated photo grid HTML.
 */
package com.taldetor.android.flickr;

/**
 * Shows the activity's photo grid page, photoGridHtml; runs on the UI thread.
 */
class GridRunnable implements Runnable {
	final FlickrOAuthActivity owner;

	GridRunnable(FlickrOAuthActivity flickrOAuthActivity) {
		super();
		owner = flickrOAuthActivity;
	}

	@Override
	public void run() {
		// The blank page drops the previous document before the grid HTML is loaded.
		owner.webView.loadUrl("about:blank");
		owner.webView.loadData(owner.photoGridHtml, "text/html", "utf-8");
		owner.webView.invalidate();
	}
}
