/*
 * Picasa auth listener for the upload screen: success does nothing, and failure clears the
 * activity's postToPicasa flag.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.picasa.PicasaAuthListener;

class PicasaLoginCallback implements PicasaAuthListener {

	final GalleryUploadActivity activity;

	PicasaLoginCallback(GalleryUploadActivity a) {
		activity = a;
	}

	@Override
	public void onAuthSuccess() {}
	
	@Override
	public void onAuthFailure() {
		activity.postToPicasa = false;
	}
}
