/*
 * Shows the no-connection dialog on the downloading activity, reached through the observer's
 * thread. It must run on a thread with a Looper, since new Handler() binds to the calling
 * thread's.
 */
package com.taldetor.android.photo.template;

import android.os.Handler;

import garteto.util.ActivityHelper;

class HandlerRunnable implements Runnable {
	final FrameDownloadObserver host;

	HandlerRunnable(FrameDownloadObserver observer) {
		host = observer;
	}

	@Override
	public void run() {
		ActivityHelper.showNoConnectionDialog(host.thread.activity,
				new Handler());
	}

}
