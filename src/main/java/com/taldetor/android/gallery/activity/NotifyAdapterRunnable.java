/*
 * Tells the adapter reached through outer.outer that its data changed, so the list redraws; run it
 * on the UI thread, since only that thread may touch views.
 */
package com.taldetor.android.gallery.activity;

class NotifyAdapterRunnable implements Runnable {

	final GalleryViewItemClickListener outer;

	NotifyAdapterRunnable(GalleryViewItemClickListener galleryviewitemclicklistener) {
		outer = galleryviewitemclicklistener;
	}

	@Override
	public void run() {
		outer.outer.adapter.notifyDataSetChanged();
	}
}
