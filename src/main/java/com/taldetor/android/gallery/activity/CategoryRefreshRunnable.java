/*
 * Switches the gallery activity reached through the loader's web interface to one category, then
 * reloads its items.
 */
package com.taldetor.android.gallery.activity;

class CategoryRefreshRunnable implements Runnable{
	final GalleryLoader owner;
	private final String cat;

	CategoryRefreshRunnable(GalleryLoader instance, String cat) {
		owner = instance;
		this.cat = cat;
	}

	@Override
	public void run() {
		owner.webInterface.activity.category = cat;
		owner.webInterface.activity.reloadItems();
	}
}
