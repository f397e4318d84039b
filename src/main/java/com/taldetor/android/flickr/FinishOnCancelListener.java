/*
 * Dialog cancel listener that closes the search activity without setting a result, so the caller
 * gets the default cancelled result unless one was set earlier.
 */
package com.taldetor.android.flickr;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final FlickrSearchImagesActivity owner;

	FinishOnCancelListener(FlickrSearchImagesActivity flickrSearchImagesActivity) {
		super();
		owner = flickrSearchImagesActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.finish();
	}
}
