/*
 * Background thread that downloads one shop item by id, name and URL through NetworkUtils, passing
 * two fixed flags and a PollingTimerTask built from this thread, so the download runs off the UI
 * thread.
 */
package com.taldetor.android.photo.collage;

import garteto.util.NetworkUtils;

class SelectCollageBgShopThread extends Thread
{
	final SelectCollageBgActivity activity;
	private final String itemId;
	private final String itemName;
	private final String itemUrl;
	
	SelectCollageBgShopThread(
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
		NetworkUtils.downloadFile( this.itemId, true, false, this.itemName, this.itemUrl, new PollingTimerTask(this) );
	}
}
