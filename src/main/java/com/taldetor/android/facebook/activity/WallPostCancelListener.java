/*
 * Runs when the posting dialog is cancelled. The screen finishes with RESULT_OK, the same code the
 * login-cancel path returns, and nothing here stops an upload thread that is already running.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.taldetor.android.AppLog;

class WallPostCancelListener implements DialogInterface.OnCancelListener{

	final UploadClickListener clickListener;
	
	WallPostCancelListener(UploadClickListener uploadClickListener) {
		this.clickListener = uploadClickListener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		clickListener.activity.setResult(Activity.RESULT_OK);
		clickListener.activity.finish();
		AppLog.debug("facebook wall post canceled.");
	}
}
