/*
 * Shows the no-connection alert on any FragmentActivity when it is run.
 */
package com.taldetor.android.flickr;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import garteto.util.ActivityHelper;

/**
 * Shown instead of the Flickr photos when there is no network: the no-connection alert.
 */
class ShowPhotosFallbackRunnable implements Runnable {
	final FragmentActivity activity;

	ShowPhotosFallbackRunnable(FragmentActivity fragmentActivity) {
		super();
		activity = fragmentActivity;
	}

	@Override
	public void run() {
		// new Handler() binds to the looper of the thread that runs it, so this must run on a
		// thread that has one, such as the UI thread.
		ActivityHelper.showNoConnectionDialog(activity, new Handler());
	}
}
