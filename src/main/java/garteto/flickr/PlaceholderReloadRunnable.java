/*
 * On the UI thread, clears the gallery WebView and loads the placeholder grid HTML; webView must
 * not be null when this runs.
 */
package garteto.flickr;

class PlaceholderReloadRunnable implements Runnable{

	final GalleryFragment fragment;
	
	PlaceholderReloadRunnable(GalleryFragment galleryFragment){
		fragment = galleryFragment;
	}
	
	public void run() {
		fragment.webView.clearView();
		fragment.webView.removeAllViews();
		fragment.webView.loadUrl("about:blank");
		fragment.webView.loadData(fragment.placeholderHtml, "text/html", "utf-8");
	}
}
