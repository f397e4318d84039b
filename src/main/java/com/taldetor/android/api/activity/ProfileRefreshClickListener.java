/*
 * Click handler that starts a new ProfileReloadThread on every click, so reloads from repeated
 * clicks can overlap.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class ProfileRefreshClickListener implements View.OnClickListener {
	final UserPublicProfileActivity activity;

	ProfileRefreshClickListener(UserPublicProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		new ProfileReloadThread(this.activity).start();
	}
}
