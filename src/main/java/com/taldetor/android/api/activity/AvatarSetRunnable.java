/*
 * Runs on the UI thread to set a loaded avatar as the background of thumbView inside the host's
 * stored row view.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class AvatarSetRunnable implements Runnable {
	final AvatarLoadThread loader;
	private final int position;
	private final Drawable drawable;

	AvatarSetRunnable(AvatarLoadThread loader, int position, Drawable drawable) {
		this.loader = loader;
		this.position = position;
		this.drawable = drawable;
	}

	public void run() {
		// position must index an entry of host.views that is already filled in.
		ImageView imageView = (ImageView)loader.host.views[position].findViewById(R.id.thumbView);
		imageView.setBackgroundDrawable(drawable);
	}
}
