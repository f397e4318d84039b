package com.taldetor.android.api.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class ConnectionErrorRunnable implements Runnable {
	final ApiCallbackHost host;

	ConnectionErrorRunnable(ApiCallbackHost host) {
		this.host = host;
	}

	/**
	 * new Handler() needs a Looper, so run this on a thread that has one.
	 */
	public void run() {
		ActivityHelper.showNoConnectionDialog(host.activity, new Handler());
	}
}
