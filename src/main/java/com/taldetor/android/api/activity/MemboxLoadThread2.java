/*
 * Background thread that runs activity.loadMembox and prints any exception instead of letting it
 * end the thread.
 */
package com.taldetor.android.api.activity;

class MemboxLoadThread2 extends Thread {
	final MemboxItemsActivity activity;

	MemboxLoadThread2(MemboxItemsActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		try {
			activity.loadMembox();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
