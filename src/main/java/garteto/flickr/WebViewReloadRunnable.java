/*
 * On the UI thread, replaces the FlickrFragment's WebView content with its photosHtml and redraws
 * it; webView must already be set.
 */
package garteto.flickr;

class WebViewReloadRunnable implements Runnable {
	final FlickrFragment oauth;

	WebViewReloadRunnable(FlickrFragment flickrFragment) {
		oauth = flickrFragment;
	}

	public void run() {
		oauth.webView.loadUrl("about:blank");
		oauth.webView.loadData(oauth.photosHtml, "text/html", "utf-8");
		oauth.webView.invalidate();
	}
}
