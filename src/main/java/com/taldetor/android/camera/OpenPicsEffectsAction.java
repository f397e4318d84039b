/*
 * A PhotoViewAction that dismisses the progress dialog and launches an external effects app, named
 * by explicit package and class, on the activity's current image, expecting a result back.
 */
package com.taldetor.android.camera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import garteto.util.DialogUtils;

class  OpenPicsEffectsAction
  implements PhotoViewAction
{
	final PhotoViewActivity activity;

	OpenPicsEffectsAction(PhotoViewActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void execute()
	{
		DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
		Intent intent = new Intent();
		intent.putExtra("isReturn", true);
		intent.addCategory("android.intent.category.DEFAULT");
		// The image is handed over as a Uri parsed from imagePath in the standard stream extra.
		intent.putExtra("android.intent.extra.STREAM", Uri.parse(activity.imagePath));
		intent.setClassName("com.bramerel.picsineffects", "com.bramerel.picsineffects.FirstActivity");
		try {
			// The result comes back to the activity with request code 3. If the target app is not
			// installed, the exception is swallowed and only the dialog dismissal remains.
			activity.startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException e) {
			// The effects app is not installed; nothing to open.
		}
	}
}
