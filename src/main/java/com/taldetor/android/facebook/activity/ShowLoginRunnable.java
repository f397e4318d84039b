/*
 * Shows the no-connection dialog for the wall-post screen. It is posted with runOnUiThread when a
 * login attempt starts without a network.
 */
package com.taldetor.android.facebook.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class ShowLoginRunnable implements Runnable {

	final FacebookWallPostActivity activity;
	
	ShowLoginRunnable(FacebookWallPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActivityHelper.showNoConnectionDialog(activity,new Handler());			
	}
	
}
