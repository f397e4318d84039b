/*
 * Closes the upload activity when the profile-loading progress dialog is cancelled, for example by
 * the back key, and logs the cancellation.
 */
package com.taldetor.android.facebook.upload;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.taldetor.android.AppLog;

class CancelProgressListener implements OnCancelListener {
	final UploadToFacebookActivity activity;
	
	CancelProgressListener(UploadToFacebookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialoginterface) {
		activity.finish();
		AppLog.debug("init fb upload view canceled");
	}
}
