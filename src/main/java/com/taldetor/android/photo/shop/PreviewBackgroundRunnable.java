/*
 * Runnable, posted to the UI thread by PreviewBitmapObserver, that wraps the downloaded bitmap in
 * a BitmapDrawable and sets it as the background of the view with id background.
 */
package com.taldetor.android.photo.shop;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class PreviewBackgroundRunnable implements Runnable
{
	final PreviewBitmapObserver owner;
	private final Bitmap bitmap;
	
	PreviewBackgroundRunnable(final PreviewBitmapObserver owner, final Bitmap bitmap)
	{
		super();
		this.owner = owner;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run()
	{
		((ImageView) this.owner.activity.activity.findViewById(R.id.background)).setBackgroundDrawable(new BitmapDrawable(this.bitmap));
	}
}
