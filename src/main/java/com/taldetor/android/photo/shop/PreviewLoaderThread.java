/*
 * Thread that downloads the activity's preview URL off the UI thread, passing
 * NetworkUtils.downloadFile a CreateMemboxCancelListener built from this thread.
 */
package com.taldetor.android.photo.shop;

import garteto.util.NetworkUtils;

class PreviewLoaderThread extends Thread
{
	final ShopItemPreviewActivity activity;
	
	PreviewLoaderThread(final ShopItemPreviewActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		NetworkUtils.downloadFile(this.activity.previewUrl, false, true, null,
				null, new CreateMemboxCancelListener(this));
	}
}
