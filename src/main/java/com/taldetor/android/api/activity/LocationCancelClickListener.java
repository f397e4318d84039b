/*
 * Click handler that leaves location editing by launching the PicsIn photo screen with no extra
 * data and finishing the activity.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.launcher.PicsInPhotoLauncher;

class LocationCancelClickListener implements View.OnClickListener {
	final UserLocationChangeActivity activity;

	LocationCancelClickListener(UserLocationChangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		PicsInPhotoLauncher.startPicsInPhoto(activity, null);
		activity.finish();
	}
}
