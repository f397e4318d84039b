/*
 * Lets the user pick an image, crop it and upload it as the avatar. onCreate shows dialog 1012 and
 * opens the system chooser with request code 1. A picked image goes to AvatarCropThread. A crop
 * result (request 2) is uploaded as PNG, while a cancelled crop uploads currentPath as JPG. Result
 * code 111 shows an error toast and reopens the chooser.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taldetor.android.AccountManager;
import com.taldetor.android.R;
import com.taldetor.android.activity.BaseActivity;
import garteto.api.AsyncRequest;
import garteto.model.ImageFormat;
import garteto.util.CropVersionHelper;
import garteto.util.ToastUtils;

import java.io.File;

public class UserAvatarUploadActivity extends BaseActivity{
	
	private static String logTag=UserAvatarUploadActivity.class.getSimpleName()+" - ";
	
	BaseActivity activity=this;

	public static Uri tempImageUri = null;


	String currentPath = null;

	private File file = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Dialog 1012 is shown during picking and during each upload; every result first removes
		// it.
		showDialog(1012);
		launchImagePicker();

	}

	// request 1: image picked from the chooser, request 2: image returned after cropping
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Removing it first means a showDialog below creates the dialog afresh.
		removeDialog(1012);

		if (resultCode == RESULT_OK) {

			if (requestCode == 1) {
				// Cropping runs on its own thread and is given the chooser's result intent.
				new AvatarCropThread(this, data).start();
			}

			if (requestCode == 2) {

				final Bundle extras = data.getExtras();
				// A "path" extra from the crop result wins; otherwise the currentPath field is
				// used.
				String currentPath = (extras.getString("path") != null) ? extras.getString("path")
						: this.currentPath;

				if (currentPath != null) {
					cacheAvatarPath(this.currentPath);

					AsyncRequest presenter = new AsyncRequest(new AvatarUploadCallback(this));

					// Shown again for the whole upload, whose outcome goes to
					// AvatarUploadCallback.
					showDialog(1012);
					presenter.uploadAvatar(activity, new File(currentPath), ImageFormat.png);
				}

			}

		}
		if (resultCode == RESULT_CANCELED) {

			if (requestCode == 2) {

				AsyncRequest presenter = new AsyncRequest(new AvatarUploadCallback(this));
				showDialog(1012);
				// A cancelled crop uploads the path held in the field, as JPG instead of PNG.
				presenter.uploadAvatar(activity, new File(currentPath), ImageFormat.jpg);

			}
			if (requestCode == 1) {
				// Cancelling the chooser ends the screen without any upload.
				finish();
			}

		}
		if (CropVersionHelper.isVer3Supported()) {

		}

		// 111 is not a standard Activity result code; the picker is reopened after the toast.
		if (resultCode == 111) {
			ToastUtils.showToast(activity, R.string.avatar_change_photo_source_error);
			launchImagePicker();
		}	
	}
	
	

	private void launchImagePicker() {
		Intent intent = new Intent();

		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 1 routes the chosen image to the first branch of onActivityResult.
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
	}

	final void cacheAvatarPath(String currentPath) {
		// Stores the path on the AccountManager singleton, where other screens can read it.
		AccountManager.getInstance().setImagePath(currentPath);

	}


}
