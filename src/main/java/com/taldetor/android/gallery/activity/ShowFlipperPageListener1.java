/*
 * Each click switches the public gallery's view flipper to its child at index 1.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class ShowFlipperPageListener1 implements View.OnClickListener {
	final PublicGalleryActivity activity;

	
	ShowFlipperPageListener1(PublicGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.viewFlipper.setDisplayedChild(1);				
	}	
}
