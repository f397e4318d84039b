/*
 * Warns in a centred short toast that the image is too large, then ends the upload screen with
 * RESULT_OK.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;
import com.taldetor.android.R;

class ShowToastRunnable implements Runnable {

	final GalleryUploadActivity activity;
	
	ShowToastRunnable(GalleryUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

        // Using the application context lets the toast outlive the activity that is finished
        // below.
        Toast toast = Toast.makeText(activity.getApplicationContext(), 
		    R.string.sorry_to_inform_you_that_image_is_too_large, Toast.LENGTH_SHORT);
	    toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.show();
	    activity.setResult(Activity.RESULT_OK);
	    activity.finish();
	}
}
