/*
 * Background thread that turns one user's avatar into a Drawable and hands it, with the row
 * position, to AvatarSetRunnable on the UI thread.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;

import garteto.util.NetworkUtils;
import garteto.model.User;

class AvatarLoadThread extends Thread {
	final ProfileListActivity host;
	private final int position;
	private final User item;

	AvatarLoadThread(ProfileListActivity host, User item, int position) {
		super();
		this.host = host;
		this.item = item;
		this.position = position;
	}

	public void run() {
		Drawable drawable = null;
		// An avatar that is null, the literal text "null" or empty skips the download and uses the
		// unknown_person placeholder.
		if ((item.getAvatar() != null) && (!item.getAvatar().equals("null")) && (!item.getAvatar().equals(""))) {
			try {
				drawable = NetworkUtils.loadDrawable(item.getAvatar(), true, "Taldetor/.cache");
			} catch (Exception e) {

			}

			// A download that throws or returns nothing leaves drawable null, so the placeholder
			// is used here too.
			if (drawable == null) {
				drawable = host.activity.getResources().getDrawable(R.drawable.unknown_person);
			}
		} else {
			drawable = host.activity.getResources().getDrawable(R.drawable.unknown_person);
		}

		host.activity.runOnUiThread(new AvatarSetRunnable(this, position, drawable));
	}
}
