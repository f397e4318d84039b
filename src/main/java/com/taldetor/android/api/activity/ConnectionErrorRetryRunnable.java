/*
 * Runnable that shows the no-connection dialog over host.owner, with a Handler bound to the thread
 * that runs it.
 */
package com.taldetor.android.api.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class ConnectionErrorRetryRunnable implements Runnable {
	final App host;

	ConnectionErrorRetryRunnable(App host) {
		this.host = host;
	}

	public void run () {
		ActivityHelper.showNoConnectionDialog(host.owner, new Handler());
	}
}
