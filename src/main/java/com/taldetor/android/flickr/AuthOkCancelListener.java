/*
 * Dialog cancel listener that reports RESULT_OK to the caller and then finishes the owning
 * authorization activity, unlike the RESULT_FIRST_USER variant.
 */
package com.taldetor.android.flickr;

import android.content.DialogInterface;

class AuthOkCancelListener implements DialogInterface.OnCancelListener {
	final FlickrOAuthActivity owner;

	AuthOkCancelListener(FlickrOAuthActivity flickrOAuthActivity) {
		super();
		owner = flickrOAuthActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.setResult(owner.RESULT_OK);
		owner.finish();
	}
}
