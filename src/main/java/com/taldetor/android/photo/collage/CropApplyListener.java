/*
 * Exports the crop view's shaped picture. On success it finishes the crop screen with RESULT_OK
 * and an Intent carrying the saved buffer as bufferData, the shape id as resId and a null path. If
 * exportData returns null, it shows a toast and the screen stays open.
 */
package com.taldetor.android.photo.collage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import garteto.util.ToastUtils;

/**
 * Apply of the shape crop: saves the shaped picture and returns it with the shape.
 */
class CropApplyListener implements View.OnClickListener
{
	final CollageCropActivity activity;
	private final int shape;

	CropApplyListener(final CollageCropActivity activity, int shape)
	{
		this.activity = activity;
		this.shape = shape;
	}

	@Override
	public void onClick( View v )
	{
		HashMap bufferData = activity.cropView.exportData();
		if (bufferData == null) {
			ToastUtils.showToast(activity, activity.getString(R.string.msg_pkg_not_loaded));
			return;
		}
		Intent data = new Intent();
		data.putExtra("path", (String) null);
		data.putExtra("bufferData", bufferData);
		data.putExtra("resId", shape);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finishCrop();
	}
}
