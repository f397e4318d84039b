/*
 * Runs on the UI thread after a different list item is picked: resets the web view to the
 * placeholder page and tells the photos adapter its data changed.
 */
package com.taldetor.android.flickr;

class ClearAndNotifyRunnable implements Runnable {
	final ItemClickListener owner;

	ClearAndNotifyRunnable(ItemClickListener itemClickListener) {
		super();
		owner = itemClickListener;
	}

	@Override
	public void run() {
		owner.owner.webView.clearView();
		owner.owner.webView.removeAllViews();
		owner.owner.webView.loadUrl("about:blank");
		owner.owner.webView.loadData(owner.owner.placeholderHtml, "text/html", "utf-8");
		owner.owner.photos.notifyDataSetChanged();
	}
}
