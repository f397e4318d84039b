/*
 * Observer that receives a downloaded preview bitmap and passes it to the UI thread, where it
 * becomes the activity background.
 */
package com.taldetor.android.photo.shop;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

class PreviewBitmapObserver implements Observer
{
	final PreviewHolder activity;
	
	PreviewBitmapObserver(final PreviewHolder activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void update(final Observable observable, final Object data)
	{
		// Data must be a non-empty HashMap whose first value is the bitmap.
		final Bitmap bitmap = (Bitmap) ((HashMap) data).values().toArray()[0];
		
		if (bitmap != null)
		{
			this.activity.activity.runOnUiThread(new PreviewBackgroundRunnable(this, bitmap));
		}
	}
}
