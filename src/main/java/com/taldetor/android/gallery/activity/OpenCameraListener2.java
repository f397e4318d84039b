/*
 * On click, opens the camera activity of this package and waits for its result under request code
 * 4540. The class is named by a string, so renaming it is not caught at compile time.
 */
package com.taldetor.android.gallery.activity;

import android.content.Intent;
import android.view.View;

class OpenCameraListener2 implements View.OnClickListener {

	final GalleryFragmentActivity activity;

	OpenCameraListener2(GalleryFragmentActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClassName(activity.getPackageName(), "com.taldetor.picsin.camera.CameraMainActivity");
		intent.putExtra("from.where.opened", "from.other.app");
		activity.startActivityForResult(intent, 4540);
	}
}
