/*
 * Ties a DownloadTask to a ProgressDialog: percents go to the dialog, and on finish the dialog
 * closes and, on success only, the callback runs.
 */
package com.taldetor.android.photo.shop;

import android.app.ProgressDialog;

/**
 * Downloads one category package with a progress dialog, then tells the callback.
 */
class CategoryDownloadTask extends DownloadTask
{
	private final ProgressDialog dialog;
	private final DownloadCallback callback;

	CategoryDownloadTask(ShopDataLoader loader, String categoryId, String output, String unused1, String unused2,
			ProgressDialog dialog, DownloadCallback callback)
	{
		// The file is saved under the name categoryId inside the output directory on external
		// storage.
		super(loader, output, categoryId);
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		dialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(Boolean done)
	{
		if (dialog.isShowing())
			dialog.dismiss();
		if (done && callback != null)
			callback.onComplete();
	}
}
