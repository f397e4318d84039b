/*
 * Ends the Flickr upload screen after a successful upload: it closes the progress dialog, sets
 * RESULT_OK and finishes. owner.owner is that screen.
 */
package com.taldetor.android.flickr;

import android.app.Activity;

import garteto.util.DialogUtils;

/**
 * Posted by UploadThread once the photo is up: closes the progress dialog and returns RESULT_OK.
 */
class JsBridge implements Runnable {
	final UploadThread owner;

	JsBridge(UploadThread uploadThread) {
		super();
		owner = uploadThread;
	}

	@Override
	public void run() {
		DialogUtils.dismissProgressDialog(owner.owner, owner.owner.progressDialog);
		owner.owner.setResult(Activity.RESULT_OK);
		owner.owner.finish();
	}
}
