/*
 * UI-thread task that clears the news feed WebView, blanks it with about:blank, then loads the
 * fragment's html as UTF-8 text/html.
 */
package garteto.facebook2;

class LoadHtmlRunnable implements Runnable {
	
	final FacebookNewsFeedFragment owner;
	
	LoadHtmlRunnable(FacebookNewsFeedFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.webView.clearView();
		owner.webView.removeAllViews();
		owner.webView.loadUrl("about:blank");
		owner.webView.loadData(owner.html, "text/html", "utf-8");
	}
}
