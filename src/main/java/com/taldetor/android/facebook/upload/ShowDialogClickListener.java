/*
 * A click handler that opens the chooser activity's dialog with id 46 through showDialog.
 */
package com.taldetor.android.facebook.upload;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
	final FacebookChooseAlbumActivity activity;
	
	ShowDialogClickListener(FacebookChooseAlbumActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(46);
		
	}

}
