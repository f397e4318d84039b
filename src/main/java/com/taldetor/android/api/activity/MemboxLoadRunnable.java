/*
 * Runnable that waits through DelayUtils.delay, reloads membox_items.html from the assets into the
 * WebView, and sets popupVisible to false.
 */
package com.taldetor.android.api.activity;

import garteto.util.DelayUtils;

class MemboxLoadRunnable implements Runnable {
	final MemboxItemsActivity activity;

	MemboxLoadRunnable(MemboxItemsActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		DelayUtils.delay(activity, 10L);
		activity.webView.loadUrl("file:///android_asset/membox_items.html");
		activity.popupVisible = false;
	}
}
