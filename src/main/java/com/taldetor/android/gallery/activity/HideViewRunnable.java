/*
 * Dismisses the upload screen's progress dialog and hides uploadMain with GONE, so the view also
 * gives up its layout space, unlike INVISIBLE.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import com.taldetor.android.R;
import garteto.util.DialogUtils;

class HideViewRunnable implements Runnable {

	final GalleryUploadActivity activity;

	HideViewRunnable(GalleryUploadActivity galleryUploadActivity) {
		activity = galleryUploadActivity;
	}

	@Override
	public void run() {
		DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
		activity.findViewById(R.id.uploadMain).setVisibility(View.GONE);
	}
}
