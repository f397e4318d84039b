/*
 * Shows the no-connection dialog for the given activity with a new Handler, so it must run on a
 * thread that has a Looper, such as the UI thread.
 */
package com.taldetor.android.facebook.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class ConnectionErrorRunnable implements Runnable {
	final FacebookMainActivity activity;
	
	ConnectionErrorRunnable(FacebookMainActivity facebookMainActivity) {
		this.activity = facebookMainActivity;
	}
	
	@Override
	public void run() {
		ActivityHelper.showNoConnectionDialog(activity, new Handler());
	}
}
