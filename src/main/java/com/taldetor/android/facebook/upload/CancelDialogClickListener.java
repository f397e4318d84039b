/*
 * A dialog button handler that cancels the dialog rather than dismissing it, so any cancel
 * listener set on that dialog runs as well.
 */
package com.taldetor.android.facebook.upload;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final FacebookChooseAlbumActivity activity;
	
	CancelDialogClickListener(FacebookChooseAlbumActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
