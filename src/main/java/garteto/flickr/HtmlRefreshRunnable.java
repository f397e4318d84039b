/*
 * On the UI thread, dismisses the host's progress dialog, then loads the page built by
 * buildPageHtml into the gallery WebView.
 */
package garteto.flickr;

class HtmlRefreshRunnable implements Runnable{
	
	final GalleryFragment fragment;
	
	HtmlRefreshRunnable(GalleryFragment galleryFragment){
		fragment = galleryFragment;
	}
	
	public void run() {
		// Errors while dismissing are ignored, so the page still loads.
		try {
    		fragment.host.dismissProgressDialog();
		}catch (Exception e) {
		}
    	if (fragment.webView!=null){
    		fragment.webView.loadUrl("about:blank");
    		fragment.webView.loadData(fragment.pageHtml, "text/html", "utf-8");
    		fragment.webView.invalidate();
    	}
    	// pageHtml is emptied even when the WebView is already gone.
    	fragment.pageHtml="";
    	
    	
    }
}
