/*
 * Runnable that loads the bundled items_by_tag.html asset page into the user gallery activity's
 * web view.
 */
package com.taldetor.android.gallery.activity;

class LoadTagPageRunnable implements Runnable {
	final UserGalleryActivity activity;

	
	LoadTagPageRunnable(UserGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.webView.loadUrl("file:///android_asset/items_by_tag.html");
	}

}
