/*
 * Close button for the gallery fragment activity: calls startPicsInPhoto with a null second
 * argument, then finishes the activity.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import garteto.launcher.PicsInPhotoLauncher;

class CloseClickListener2 implements android.view.View.OnClickListener {

	final GalleryFragmentActivity activity;

	CloseClickListener2(GalleryFragmentActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View view) {
		PicsInPhotoLauncher.startPicsInPhoto(activity, null);
		activity.finish();
	}
}
