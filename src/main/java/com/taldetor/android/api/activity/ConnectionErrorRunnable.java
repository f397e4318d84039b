/*
 * Runnable that shows the no-connection dialog over host.owner, with a new Handler for the running
 * thread.
 */
package com.taldetor.android.api.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class ConnectionErrorRunnable implements Runnable {
	final App host;

	ConnectionErrorRunnable(App host) {
		this.host = host;
	}

	public void run() {
		ActivityHelper.showNoConnectionDialog(host.owner, new Handler());
	}
}
