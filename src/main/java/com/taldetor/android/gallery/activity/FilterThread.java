/*
 * Background thread that reloads one page, of pageSize items, for the sort held by outer.outer:
 * popular or recent. A null or any other sort value loads nothing.
 */
package com.taldetor.android.gallery.activity;

class FilterThread extends Thread {

	final GalleryViewItemClickListener outer;

	FilterThread(GalleryViewItemClickListener galleryviewitemclicklistener) {
		outer = galleryviewitemclicklistener;
	}

	@Override
	public void run() {
		if (outer.outer.sort != null && outer.outer.sort.equals("popular")) {
			outer.outer.loadPopular(outer.outer.pageSize);
		} else if (outer.outer.sort != null && outer.outer.sort.equals("recent")) {
			outer.outer.loadRecent(outer.outer.pageSize);
		}
	}
}
