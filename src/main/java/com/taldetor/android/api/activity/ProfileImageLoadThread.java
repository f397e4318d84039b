/*
 * Background thread that loads a user's avatar for the profile screen and posts it to
 * ImageVisibilityRunnable on the UI thread, together with a flag telling whether it is a custom
 * picture.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;

import garteto.util.NetworkUtils;
import garteto.model.User;

class ProfileImageLoadThread extends Thread {
	final ProfileRefreshRunnable host;
	private final User item;

	ProfileImageLoadThread(ProfileRefreshRunnable host, User item) {
		super();
		this.host = host;
		this.item = item;
	}
	
	public void run() {
		Drawable drawable = null;
		boolean isCustom;
		// An avatar that is null, the text "null" or empty skips the download and gives the
		// placeholder with the flag set to false.
		if ((item.getAvatar() != null) && (!item.getAvatar().equals("null")) && (!item.getAvatar().equals(""))) {
			try {
				drawable = NetworkUtils.loadDrawable(item.getAvatar(), true);
			} catch (Exception e) {
			}

			if (drawable == null) {
				drawable = host.activity.getResources().getDrawable(R.drawable.unknown_person);
				isCustom = false;
			} else {
				// A loaded avatar counts as custom unless its URL contains "default"; for example
				// a path ending in "default_m.png" gives false.
				isCustom = !item.getAvatar().contains("default");
			}
		} else {
			drawable = host.activity.getResources().getDrawable(R.drawable.unknown_person);
			isCustom = false;
		}

		host.activity.runOnUiThread(new ImageVisibilityRunnable(this, drawable, isCustom));
	}
}
