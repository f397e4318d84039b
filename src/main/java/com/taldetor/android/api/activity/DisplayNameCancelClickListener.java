/*
 * Click handler that abandons display-name editing: it launches the PicsIn photo screen with no
 * extra data and then finishes the edit activity.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.launcher.PicsInPhotoLauncher;

class DisplayNameCancelClickListener implements View.OnClickListener {
	final UserDisplayNameEditActivity activity;

	DisplayNameCancelClickListener(UserDisplayNameEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		PicsInPhotoLauncher.startPicsInPhoto(activity, null);
		activity.finish();
	}
}
