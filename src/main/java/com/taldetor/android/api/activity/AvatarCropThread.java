/*
 * Background thread that loads the image referenced by a result Intent, stores its path on the
 * activity and caches it, then opens a crop screen asking for a 1024 by 1024 result.
 * CropVersionHelper picks which crop activity class is used, and the crop result returns to the
 * activity under request code 2.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;

import com.taldetor.android.AccountManager;

import garteto.util.BitmapLoader;
import garteto.util.CropVersionHelper;

class AvatarCropThread extends Thread {
	final UserAvatarUploadActivity activity;
	private final Intent data;

	AvatarCropThread(UserAvatarUploadActivity activity, Intent data) {
		super();
		this.activity = activity;
		this.data = data;
	}

	public void run() {
		// currentPath is assigned first so that cacheAvatarPath receives the path that was just
		// loaded.
		activity.currentPath = BitmapLoader.loadFromIntent(activity.activity, this.data);
		activity.cacheAvatarPath(activity.currentPath);

		Intent intent = new Intent();
		intent.addCategory("android.intent.category.DEFAULT");
		if (CropVersionHelper.isVer3Supported()) {
			intent.setClassName(activity.getPackageName(), "com.taldetor.android.photo.crop.CropImageVer3");
		} else {
			intent.setClassName(activity.getPackageName(), "com.taldetor.android.photo.crop.CropImage");
		}
		// The image path and rotation degree passed to the crop screen are read from
		// AccountManager, not from currentPath.
		intent.putExtra("imagePath", AccountManager.getInstance().getImagePath());
		intent.putExtra("noFaceDetection", false);
		intent.putExtra("degree", AccountManager.getInstance().getImageDegree());
		intent.putExtra("scale", true);
		int size = 1024;
		intent.putExtra("width", size);
		intent.putExtra("height", size);
		activity.startActivityForResult(intent, 2);
	}
}
