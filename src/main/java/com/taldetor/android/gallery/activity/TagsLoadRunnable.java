/*
 * Reached from RatesThread: reloads items_by_tag.html into the web view, then refreshes the
 * adapter so the list matches the new sort.
 */
package com.taldetor.android.gallery.activity;

class TagsLoadRunnable implements Runnable {

	final RatesThread owner;

	TagsLoadRunnable(RatesThread ratesthread) {
		owner = ratesthread;
	}

	@Override
	public void run() {
		owner.owner.activity.webView.loadUrl("file:///android_asset/items_by_tag.html");
		owner.owner.activity.adapter.notifyDataSetChanged();
	}
}
