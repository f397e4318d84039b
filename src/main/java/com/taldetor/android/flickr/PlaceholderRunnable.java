/*
 * Resets the WebView to the placeholder page and clears what was drawn before.
 */
package com.taldetor.android.flickr;

/**
 * Blanks the activity's WebView and shows the empty grid, placeholderHtml; runs on the UI thread.
 */
class PlaceholderRunnable implements Runnable {
	final FlickrOAuthActivity owner;

	PlaceholderRunnable(FlickrOAuthActivity flickrOAuthActivity) {
		super();
		owner = flickrOAuthActivity;
	}

	@Override
	public void run() {
		// clearView and removeAllViews drop the old picture and any child views before the blank
		// page and the placeholder load.
		owner.webView.clearView();
		owner.webView.removeAllViews();
		owner.webView.loadUrl("about:blank");
		owner.webView.loadData(owner.placeholderHtml, "text/html", "utf-8");
	}
}
