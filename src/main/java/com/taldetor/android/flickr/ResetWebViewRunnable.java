/*
 * Shows the flipper's first child and reloads the web view with the activity's photo grid HTML,
 * then invalidates it to force a redraw.
 */
package com.taldetor.android.flickr;

class ResetWebViewRunnable implements Runnable {
	final FlickrSearchImagesActivity owner;

	ResetWebViewRunnable(FlickrSearchImagesActivity flickrSearchImagesActivity) {
		super();
		owner = flickrSearchImagesActivity;
	}

	@Override
	public void run() {
		owner.viewFlipper.setDisplayedChild(0);
		owner.webView.loadUrl("about:blank");
		owner.webView.loadData(owner.photoGridHtml, "text/html", "utf-8");
		owner.webView.invalidate();
	}
}
