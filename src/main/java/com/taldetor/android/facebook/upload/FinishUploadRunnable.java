/*
 * Ends a successful upload on the UI thread: it shows a success toast and tells UploadManager the
 * upload has finished. It then returns RESULT_OK and closes the activity held by the owning
 * UploadJobRunnable.
 */
package com.taldetor.android.facebook.upload;

import android.app.Activity;

import com.taldetor.android.R;

import garteto.util.ToastUtils;
import garteto.common.UploadManager;

class FinishUploadRunnable implements Runnable {
	final UploadJobRunnable owner;
	
	FinishUploadRunnable(UploadJobRunnable owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		ToastUtils.showToast(this.owner.activity, R.string.picture_uploaded_success);
		UploadManager.finishUpload(this.owner.activity.getApplicationContext(), null);
		this.owner.activity.setResult(Activity.RESULT_OK);
		this.owner.activity.finish();
	}
}
