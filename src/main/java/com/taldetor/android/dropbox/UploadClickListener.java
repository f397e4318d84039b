/*
 * Click listener that starts the upload through the activity's refreshFolder, which shows the
 * upload progress dialog.
 */
package com.taldetor.android.dropbox;

import android.view.View;

class UploadClickListener
	implements View.OnClickListener
{
	final DropBoxOAuthMainActivity activity;

	UploadClickListener(DropBoxOAuthMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.refreshFolder();
	}
}
