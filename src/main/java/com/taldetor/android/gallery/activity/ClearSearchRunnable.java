/*
 * Clears the gallery item search only when built with true: it empties both the visible search
 * field and the stored searchText, then reloads the list; false does nothing.
 */
package com.taldetor.android.gallery.activity;

class ClearSearchRunnable implements Runnable {

	final GalleryItemSocialPostThread owner;
	private final boolean clear;

	ClearSearchRunnable(GalleryItemSocialPostThread galleryitemsocialpostthread, boolean flag) {
		owner = galleryitemsocialpostthread;
		clear = flag;
	}

	@Override
	public void run() {
		if (clear) {
			owner.activity.searchField.setText("");
			owner.activity.searchText = "";
			GalleryItemActivity.reload(owner.activity, true);
		}
	}
}
