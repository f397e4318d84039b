/*
 * Worker thread that runs the activity's shareToPicsin, keeping the uploads off the UI thread.
 */
package com.taldetor.android.facebook.activity;

class UploadThread extends Thread{

	final UploadClickListener clickListener;
	
	UploadThread(UploadClickListener uploadClickListener) {
		this.clickListener = uploadClickListener;
	}

	@Override
	public void run() {
		clickListener.activity.shareToPicsin();
	}
}
