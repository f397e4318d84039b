/*
 * Dialog button handler for logging out. Without a Facebook token it shows the owner's progress
 * dialog and calls profileSyncer.sendFollowRequest; with a token it starts
 * FacebookLogoutLocallyActivity and waits for its result under request code 11.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.taldetor.android.facebook.activity.FacebookLogoutLocallyActivity;

import garteto.api.SessionManager;
import garteto.util.DialogUtils;

class FacebookLogoutClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialogClickListener host;

	FacebookLogoutClickListener(ConfirmDialogClickListener host) {
		this.host = host;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The session user is dereferenced directly, so it must already exist when this button is
		// pressed.
		if (SessionManager.getInstance().getUser().getFacebookToken() == null) {
			DialogUtils.showProgressDialog(host.owner, host.owner.progressDialog);

			host.owner.profileSyncer.sendFollowRequest();
		} else {
			Intent i = new Intent();
			i.setClassName(host.owner.activity, FacebookLogoutLocallyActivity.class.getName());
			host.owner.startActivityForResult(i, 11);
		}
	}
}
