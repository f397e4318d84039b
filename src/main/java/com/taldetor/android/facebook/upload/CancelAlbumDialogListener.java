/*
 * Closes the album chooser when its dialog is cancelled, by finishing the activity held in
 * activity.activity and then writing a debug log line.
 */
package com.taldetor.android.facebook.upload;

import android.content.DialogInterface;

import com.taldetor.android.AppLog;

class CancelAlbumDialogListener implements DialogInterface.OnCancelListener {
	final FacebookChooseAlbumActivity activity;
	
	CancelAlbumDialogListener(FacebookChooseAlbumActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.activity.finish();
		AppLog.debug("init fb upload view canceled");
	}

}
