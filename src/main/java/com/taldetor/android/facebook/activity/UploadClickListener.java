/*
 * Post-button handler: shows a cancelable posting dialog whose cancel finishes the screen, then
 * starts UploadThread so the upload and wall post run off the UI thread.
 */
package com.taldetor.android.facebook.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.taldetor.android.R;

class UploadClickListener implements View.OnClickListener {

	final FacebookWallPostActivity activity;

	UploadClickListener(FacebookWallPostActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.com_social_posting), true, true,new WallPostCancelListener(this));
		new UploadThread(this).start();
	}
}
