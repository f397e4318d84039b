/*
 * UI-thread task that closes any progress dialog and then reloads the WebView with the fragment's
 * current html. The view is cleared and sent to about:blank first, so the old page is gone before
 * the new markup loads.
 */
package garteto.facebook2;

class ClearWebViewRunnable implements Runnable {
	
	final FbAlbumsFragment owner;
	
	ClearWebViewRunnable(FbAlbumsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			if (owner.listener != null) {
				owner.listener.dismissProgressDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		owner.webView.clearView();
		owner.webView.removeAllViews();
		owner.webView.loadUrl("about:blank");
		owner.webView.loadDataWithBaseURL("", owner.html, "text/html", "utf-8", "");
	}
}
