/*
 * Click handler that calls PicsInPhotoLauncher.startPicsInPhoto with the owning
 * UserEmailEditActivity and a null second argument, then finishes that activity.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.launcher.PicsInPhotoLauncher;

class ActivityResIds implements View.OnClickListener {
	final UserEmailEditActivity owner;

    ActivityResIds(UserEmailEditActivity activity) { 
    	owner = activity;
    }
	@Override
	public void onClick(View view) {
		 PicsInPhotoLauncher.startPicsInPhoto(owner, null);
         owner.finish();

	}
	
	
}
