/*
 * Reports a failed upload by dismissing the screen's progress dialog and showing the server-error
 * toast. Callers post it with runOnUiThread because it touches views.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.R;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class ShowUploadErrorRunnable implements Runnable {

	final FacebookWallPostActivity activity;
	
	ShowUploadErrorRunnable(FacebookWallPostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
		ToastUtils.showToast(activity, activity.getString(R.string.com_social_server_error));
		
	}
}
