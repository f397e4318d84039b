/*
 * Refuses a tick of the post-to-gallery box when posting is not allowed: it unticks the box and
 * shows a login warning toast.
 */
package com.taldetor.android.facebook.upload;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.taldetor.android.R;

import garteto.api.SessionManager;
import garteto.util.ToastUtils;

class GalleryCheckListener implements OnCheckedChangeListener {
	final UploadToFacebookActivity activity;
	private final boolean wasItemCodeMatched;
	
	GalleryCheckListener(UploadToFacebookActivity activity, boolean wasItemCodeMatched) {
		this.activity = activity;
		this.wasItemCodeMatched = wasItemCodeMatched;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean ischecked) {
		// Posting is allowed only when this item code has not already been posted, a user is
		// logged in, and the gallery is shown, subject also to the username rule below. Every
		// other case unticks the box.
		boolean enabled = true;
		if (!wasItemCodeMatched && SessionManager.getInstance().getUser().isLoggedIn() && activity.showGallery) {
			// users whose name starts with "player" may not post
			if (SessionManager.getInstance().getUser().getUsername().startsWith("player"))
			{
				enabled = false;
			}				
		} else {
			enabled = false;
		}
		
		if (enabled == false) {
			ToastUtils.showToast(activity, R.string.warn_login_as_pa);
			activity.postToGalleryCheckBox.setChecked(false);					
		}
	}
}
