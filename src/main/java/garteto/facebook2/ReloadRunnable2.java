/*
 * Dismisses the progress dialog, ignoring failures, then blanks the owner's WebView and loads its
 * html field as a fresh page.
 */
package garteto.facebook2;

class ReloadRunnable2 implements Runnable {
	final FacebookAlbumsFragment owner;
	
	ReloadRunnable2(FacebookAlbumsFragment f) {
		owner = f;
	}

	@Override
	public void run() {
		try {
			owner.listener.dismissProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.webView.clearView();
		owner.webView.removeAllViews();
		// Loading about:blank first clears the previous page before the new content.
		owner.webView.loadUrl("about:blank");
		owner.webView.loadDataWithBaseURL("", owner.html, "text/html", "utf-8", "");
	}
}
