/*
 * Runnable that shows the downloaded preview: it dismisses the loading dialog, sizes the preview
 * image view to the bitmap and sets the drawable as its background.
 */
package com.taldetor.android.photo.shop;

import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class PreviewLayoutRunnable implements Runnable
{
	final CreateMemboxCancelListener callback;
	private final BitmapDrawable drawable;
	
	PreviewLayoutRunnable(final CreateMemboxCancelListener callback, final BitmapDrawable drawable)
	{
		super();
		this.callback = callback;
		this.drawable = drawable;
	}
	
	@Override
	public void run()
	{
		this.callback.owner.activity.loadingDialog.dismiss();
		final ImageView imageView = (ImageView) this.callback.owner.activity.findViewById(R.id.previewImageHolder);
		// The bitmap's pixel size is treated as dp, so the view scales with screen density: a
		// 300-pixel-wide bitmap at density 2.0 gives 600, and the int cast drops fractions.
		final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				this.callback.owner.activity.previewBitmap.getWidth(), this.callback.owner.activity.getResources()
				.getDisplayMetrics());
		final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				this.callback.owner.activity.previewBitmap.getHeight(), this.callback.owner.activity.getResources()
				.getDisplayMetrics());
		// RelativeLayout params, so the image view's parent must be a RelativeLayout.
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		imageView.setLayoutParams(layoutParams);
		imageView.setBackgroundDrawable(this.drawable);
	}
}
