/*
 * Runs the background download on its own thread, passing a PreviewBitmapObserver built on this
 * holder to receive the result.
 */
package com.taldetor.android.photo.shop;

import garteto.util.NetworkUtils;

/**
 * Loads the shop item's background picture off the UI thread; PreviewBitmapObserver shows it.
 */
class PreviewHolder extends Thread
{
	final ShopItemPreviewActivity activity;

	PreviewHolder(final ShopItemPreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		NetworkUtils.downloadFile(activity.backgroundUrl, true, true, null, null, new PreviewBitmapObserver(this));
	}
}
