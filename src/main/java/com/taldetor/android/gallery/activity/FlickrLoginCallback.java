/*
 * Flickr auth listener for the upload screen: success has no effect, and failure clears the
 * activity's postToFlickr flag.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.flickr.AuthListener;

class FlickrLoginCallback implements AuthListener {

	final GalleryUploadActivity activity;

	FlickrLoginCallback(GalleryUploadActivity galleryUploadActivity) {
		activity = galleryUploadActivity;
	}

	@Override
	public void onAuthSuccess() {
	}

	@Override
	public void onAuthFailure() {
		activity.postToFlickr = false;
	}
}
