/*
 * Resets the search activity's web view: clears the current view and its child views, blanks the
 * page, then loads the placeholder HTML as UTF-8.
 */
package com.taldetor.android.flickr;

class ClearWebViewRunnable implements Runnable {
	final FlickrSearchImagesActivity owner;

	ClearWebViewRunnable(FlickrSearchImagesActivity flickrSearchImagesActivity) {
		super();
		owner = flickrSearchImagesActivity;
	}

	@Override
	public void run() {
		owner.webView.clearView();
		owner.webView.removeAllViews();
		owner.webView.loadUrl("about:blank");
		owner.webView.loadData(owner.placeholderHtml, "text/html", "utf-8");
	}
}
