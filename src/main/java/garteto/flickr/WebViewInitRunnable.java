/*
 * On the UI thread, finds the photos WebView if none is stored yet, clears it and loads the
 * FlickrFragment's gridHtml.
 */
package garteto.flickr;

import android.webkit.WebView;

class WebViewInitRunnable implements Runnable {
	final FlickrFragment oauth;

	WebViewInitRunnable(FlickrFragment flickrFragment) {
		oauth = flickrFragment;
	}

	public void run() {
		// The view found here is stored in oauth.webView, so later runnables reuse it.
		if (oauth.webView == null){
			oauth.webView = (WebView) oauth.rootView.findViewById(R.id.photos_webview);
		}
		
		oauth.webView.clearView();
		oauth.webView.removeAllViews();

		oauth.webView.loadUrl("about:blank");
		oauth.webView.loadData(oauth.gridHtml, "text/html", "utf-8");
	}
}
