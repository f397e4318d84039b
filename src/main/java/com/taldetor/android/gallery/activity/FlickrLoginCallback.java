package com.taldetor.android.gallery.activity;

import com.taldetor.android.flickr.AuthListener;

class FlickrLoginCallback implements AuthListener {

	final GalleryUploadActivity activity;

	FlickrLoginCallback(GalleryUploadActivity galleryUploadActivity) {
		activity = galleryUploadActivity;
	}

	@Override
	public void onSuccess() {
	}

	/**
	 * A failed login turns Flickr posting off. Success leaves the flag as it was.
	 */
	@Override
	public void onFailure() {
		activity.postToFlickr = false;
	}
}
