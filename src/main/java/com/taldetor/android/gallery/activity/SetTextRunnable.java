/*
 * Writes the given text into title2 and gives btnAvatar the profile drawable. Both views are
 * looked up on each run, so if either is missing from the layout a NullPointerException follows.
 */
package com.taldetor.android.gallery.activity;

import android.widget.Button;
import android.widget.TextView;
import com.taldetor.android.R;

class SetTextRunnable implements Runnable {

	final GalleryUploadActivity outerActivity;
	private final String text;

	SetTextRunnable(GalleryUploadActivity galleryUploadActivity, String s) {
		outerActivity = galleryUploadActivity;
		text = s;
	}

	@Override
	public void run() {
		((TextView)outerActivity.findViewById(R.id.title2)).setText(text);
		((Button)outerActivity.findViewById(R.id.btnAvatar)).setBackgroundResource(R.drawable.ga_item_myprofile);
	}
}
