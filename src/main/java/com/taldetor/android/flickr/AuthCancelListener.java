/*
 * Ends the owning authorization activity when its dialog is cancelled, reporting RESULT_FIRST_USER
 * rather than RESULT_OK.
 */
package com.taldetor.android.flickr;

import android.app.Activity;
import android.content.DialogInterface;

class AuthCancelListener implements DialogInterface.OnCancelListener {
	final FlickrOAuthActivity owner;

	AuthCancelListener(FlickrOAuthActivity flickrOAuthActivity) {
		super();
		owner = flickrOAuthActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The result has to be set before finish() for the launching activity to receive it.
		owner.setResult(Activity.RESULT_FIRST_USER);
		owner.finish();
	}
}
