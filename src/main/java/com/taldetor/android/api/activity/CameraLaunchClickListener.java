/*
 * Click handler that opens the camera activity by class name, marks it as opened from another app,
 * and waits for its result under request code 115.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.view.View;

class CameraLaunchClickListener implements View.OnClickListener {
	final UserPublicProfileActivity activity;

	CameraLaunchClickListener(UserPublicProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClassName(this.activity.getPackageName(), "com.taldetor.picsin.camera.CameraMainActivity");
		intent.putExtra("from.where.opened", "from.other.app");
		// FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
		intent.setFlags(603979776);
		this.activity.startActivityForResult(intent, 115);
	}
}
