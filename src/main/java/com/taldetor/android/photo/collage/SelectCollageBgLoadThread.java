/*
 * Background thread that loads one package by id, name and URL through the activity, then
 * dismisses the progress dialog whatever the result. On success it calls finishDownload from this
 * thread; on failure it posts an EmailPresenterListener built from this thread to the UI thread.
 */
package com.taldetor.android.photo.collage;

import garteto.util.DialogUtils;

class SelectCollageBgLoadThread extends Thread
{
	final SelectCollageBgActivity activity;
	private final String itemId;
	private final String itemName;
	private final String itemUrl;
	
	SelectCollageBgLoadThread(
			final SelectCollageBgActivity activity,
			final String itemId,
	        final String itemName,
	        final String itemUrl)
	{
		this.activity = activity;
		this.itemId = itemId;
		this.itemName = itemName;
		this.itemUrl = itemUrl;
	}

	@Override
	public void run()
	{
		boolean success = activity.loadPackage(true, this.itemId, this.itemName, this.itemUrl);
		DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
		if (success)
			activity.finishDownload();
		if (!success)
			activity.runOnUiThread(new EmailPresenterListener(this));
	}
}
