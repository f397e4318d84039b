/*
 * On click, dismisses the upload screen's progress dialog and starts a SafeContentSettingThread
 * bound to this listener. Any exception is printed rather than passed to the caller.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import garteto.util.DialogUtils;

class RetryClickListener implements android.view.View.OnClickListener {

	final GalleryUploadActivity activity;

	RetryClickListener(GalleryUploadActivity galleryUploadActivity) {
		activity = galleryUploadActivity;
	}

	@Override
	public void onClick(View view) {
		try {
			DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
			(new SafeContentSettingThread(this)).start();
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}
}
