package com.taldetor.android.gallery.activity;

import com.taldetor.android.picasa.PicasaAuthListener;

class PicasaLoginCallback implements PicasaAuthListener {

	final GalleryUploadActivity activity;

	PicasaLoginCallback(GalleryUploadActivity a) {
		activity = a;
	}

	@Override
	public void onSuccess() {}
	
	/**
	 * A failed login turns Picasa posting off. Success leaves the flag as it was.
	 */
	@Override
	public void onFailure() {
		activity.postToPicasa = false;
	}
}
