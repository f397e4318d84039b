/*
 * Runnable that tells the owner's user adapter its data changed, then refreshes the header with 0.
 */
package com.taldetor.android.api.activity;

class AdapterRefreshRunnable implements Runnable {
	final MemboxClearConfirmListener host;

	AdapterRefreshRunnable(MemboxClearConfirmListener host) {
		this.host = host;
	}

	public void run() {
		host.owner.userAdapter.notifyDataSetChanged();
		host.owner.updateHeader(0);
	}
}
