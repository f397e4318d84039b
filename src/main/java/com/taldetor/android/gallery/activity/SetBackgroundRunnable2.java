/*
 * Sets the loaded bitmap as the thumbnail's background, makes the thumbnail and the upload button
 * visible, and then dismisses the progress dialog, so the button appears together with the
 * preview.
 */
package com.taldetor.android.gallery.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import garteto.util.DialogUtils;

class SetBackgroundRunnable2 implements Runnable {

	final GalleryUploadActivity activity;
	private final BitmapDrawable drawable;

	SetBackgroundRunnable2(GalleryUploadActivity a, BitmapDrawable bitmapdrawable) {
		activity = a;
		drawable = bitmapdrawable;
	}

	@Override
	public void run() {
		activity.thumbView.setBackgroundDrawable(drawable);
		activity.thumbView.setVisibility(View.VISIBLE);
		activity.uploadButton.setVisibility(View.VISIBLE);
		DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
	}
}
