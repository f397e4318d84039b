/*
 * Opens the camera activity in the same package by class name and marks the intent as opened from
 * the launcher. The result comes back to the public gallery under request code 4540.
 */
package com.taldetor.android.gallery.activity;

import android.content.Intent;
import android.view.View;

class OpenCameraListener implements View.OnClickListener {
	final PublicGalleryActivity activity;

	OpenCameraListener(PublicGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {// open camera
		Intent intent = new Intent();
		// The class is named as a string, so renaming that activity is not caught at compile time.
		intent.setClassName(this.activity.getPackageName(), "com.taldetor.picsin.camera.CameraMainActivity");
		intent.putExtra("from.where.opened", "from.launcher");
		this.activity.startActivityForResult(intent, 4540);
	}
}
