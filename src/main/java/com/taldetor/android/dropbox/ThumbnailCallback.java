/*
 * Thumbnail callback: a received image stream is applied on the activity's UI thread by a
 * ThumbnailRunnable.
 */
package com.taldetor.android.dropbox;

import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Dropbox thumbnail callback
 */
public class ThumbnailCallback extends DropboxCallbackBase
{
	final DropBoxOAuthMainActivity activity;

	public ThumbnailCallback(DropBoxOAuthMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(final InputStream inputStream, final ImageView imageView)
	{
		activity.runOnUiThread(new ThumbnailRunnable(this, inputStream, imageView));
	}

	@Override
	public void onThumbnailFailed(View v)
	{
		// On failure, the no-thumbnail placeholder becomes the view's background, set directly
		// from this callback.
		v.setBackgroundResource(R.drawable.ic_sz_img_no_thumb);
	}
}
