/*
 * Runs one download off the UI thread, passing url, targetPath and the activity's framePath to
 * NetworkUtils.downloadFile with a FrameDownloadObserver that holds this thread.
 */
package com.taldetor.android.photo.template;

import garteto.util.NetworkUtils;

class DownloadThread extends Thread {
	final SelectCollageFrameActivity activity;
	private final String url;
	private final String targetPath;

	DownloadThread(SelectCollageFrameActivity activity, String url,
			String targetPath) {
		this.activity = activity;
		this.url = url;
		this.targetPath = targetPath;
	}

	@Override
	public void run() {
		NetworkUtils.downloadFile(this.url, true, false, this.targetPath,
				activity.framePath, new FrameDownloadObserver(this));
	}
}
