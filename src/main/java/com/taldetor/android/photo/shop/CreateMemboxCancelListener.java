/*
 * Receives the preview download's result as a map; a Bitmap value becomes the preview screen's
 * bitmap and is laid out, anything else only closes the loading dialog.
 */
package com.taldetor.android.photo.shop;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Gets the downloaded preview bitmap: keeps it on the preview screen and has it laid out on the UI
 * thread.
 */
class CreateMemboxCancelListener implements Observer
{
	final PreviewLoaderThread owner;

	CreateMemboxCancelListener(final PreviewLoaderThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void update(final Observable observable, final Object data)
	{
		// The map must hold at least one entry, since only the first value is read.
		Object bitmap = ((HashMap) data).values().toArray()[0];
		if (bitmap instanceof Bitmap)
		{
			owner.activity.previewBitmap = (Bitmap) bitmap;
			owner.activity.runOnUiThread(new PreviewLayoutRunnable(this,
					new BitmapDrawable(owner.activity.getResources(), (Bitmap) bitmap)));
		}
		else
		{
			// Views are touched only through runOnUiThread, as update runs on whichever thread
			// notifies the observers.
			owner.activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					owner.activity.loadingDialog.dismiss();
				}
			});
		}
	}
}
