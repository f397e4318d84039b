/*
 * Reloads the bundled items_by_tag.html page into the activity's web view, then tells its adapter
 * that the data changed.
 */
package com.taldetor.android.gallery.activity;

class ReloadTagsRunnable implements Runnable {

	final RefreshClickListener owner;

	ReloadTagsRunnable(RefreshClickListener refreshclicklistener) {
		owner = refreshclicklistener;
	}

	@Override
	public void run() {
		owner.activity.webView.loadUrl("file:///android_asset/items_by_tag.html");
		owner.activity.adapter.notifyDataSetChanged();
	}
}
