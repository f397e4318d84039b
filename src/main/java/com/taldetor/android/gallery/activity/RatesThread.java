/*
 * Background thread that, after a short delay, switches the activity to sorting by stat_rates from
 * offset zero, then posts TagsLoadRunnable to reload the page and the list on the UI thread.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.DelayUtils;

class RatesThread extends Thread {

	final GalleryTaskClickListener2 owner;

	RatesThread(GalleryTaskClickListener2 galleryTaskClickListener2) {
		owner = galleryTaskClickListener2;
	}

	@Override
	public void run() {
		DelayUtils.delay(owner.activity.getApplicationContext(), 10L);
		
		owner.activity.sortField = "stat_rates";
		owner.activity.pageOffset = 0;
		owner.activity.hasMore = owner.activity.currentPage >= owner.activity.categoryCount;
		owner.activity.needsReload = false;
		
		owner.activity.runOnUiThread(new TagsLoadRunnable(RatesThread.this));
	}
}
