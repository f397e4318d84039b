/*
 * Closes the crop screen through finishCrop without calling setResult.
 */
package com.taldetor.android.photo.collage;

import android.view.View;

/**
 * Cancel of the shape crop: closes it without a result.
 */
class CropCancelListener implements View.OnClickListener
{
	final CollageCropActivity activity;

	CropCancelListener(final CollageCropActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		activity.finishCrop();
	}
}
