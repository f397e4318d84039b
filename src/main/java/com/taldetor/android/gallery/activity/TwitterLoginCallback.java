/*
 * Twitter auth listener for the upload screen: success has no effect, and failure sets the
 * activity's postToTwitter to false.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.twitter.TwitterAuthListener;

class TwitterLoginCallback implements TwitterAuthListener {

	final GalleryUploadActivity activity;

	TwitterLoginCallback(GalleryUploadActivity galleryUploadActivity) {
		activity = galleryUploadActivity;
	}

	@Override
	public void onAuthSuccess() {
	}

	@Override
	public void onAuthFailure() {
		activity.postToTwitter = false;
	}
}
