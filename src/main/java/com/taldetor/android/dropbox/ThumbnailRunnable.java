/*
 * Runs on the UI thread to turn a thumbnail stream into a drawable and show it as the image view's
 * background.
 */
package com.taldetor.android.dropbox;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Dropbox thumbnail runnable
 */
class ThumbnailRunnable implements Runnable
{
	final ThumbnailCallback owner;
	
	private final ImageView imageView;
	private final InputStream stream;

	ThumbnailRunnable(ThumbnailCallback owner, InputStream stream, final ImageView imageView)
	{
		this.owner = owner;
		this.stream = stream;
		this.imageView = imageView;
	}

	@Override
	public void run()
	{
		BitmapDrawable drawable = new BitmapDrawable( stream);

		// The image bitmap is cleared so that only the background drawable shows. The stream is
		// decoded once and is not closed here.
		imageView.setImageBitmap(null);
		imageView.setBackgroundDrawable(drawable);
	}
}
