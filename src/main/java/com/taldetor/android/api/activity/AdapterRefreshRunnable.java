package com.taldetor.android.api.activity;

class AdapterRefreshRunnable implements Runnable {
	final MemboxListFragment host;

	AdapterRefreshRunnable(MemboxListFragment host) {
		this.host = host;
	}

	/**
	 * Refreshes the outer host's adapter, then resets the selection to the first tab.
	 */
	public void run() {
		host.host.adapter.notifyDataSetChanged();
		host.host.selectTab(0);
	}
}
