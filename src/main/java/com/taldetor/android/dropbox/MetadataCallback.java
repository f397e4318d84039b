/*
 * Forwards loaded folder listings to the activity's UI thread through a DropBoxListUpdater. Errors
 * are only printed, not shown to the user.
 */
package com.taldetor.android.dropbox;

import java.util.HashMap;

/**
 * Dropbox metadata callback
 */
public class MetadataCallback extends DropboxCallbackBase
{
	final DropBoxOAuthMainActivity activity;

	public MetadataCallback(DropBoxOAuthMainActivity acivity)
	{
		this.activity = acivity;
	}

	@Override
	public void onMetadataLoaded(HashMap data)
	{
		activity.runOnUiThread(new DropBoxListUpdater(this, data));
	}

	@Override
	public void onError(final Exception e)
	{
		e.printStackTrace();
	}
}
