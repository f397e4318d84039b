/*
 * Removes the item at the stored position from the activity's items, refreshes itemsAdapter, and
 * scrolls the list back to the first row.
 */
package com.taldetor.android.gallery.activity;

import android.widget.ListView;

class RemoveItemRunnable implements Runnable {

	final RemoveItemTask owner;
	private final int position;
	private final ListView listView;

	RemoveItemRunnable(RemoveItemTask removeItemTask, int i, ListView listview) {
		owner = removeItemTask;
		position = i;
		listView = listview;
	}

	@Override
	public void run() {
		owner.owner.activity.items.remove(position);
		owner.owner.activity.itemsAdapter.notifyDataSetChanged();
		listView.setSelection(0);
	}
}
