/*
 * Logout button handler: builds a confirmation dialog that the back key cannot dismiss. The yes
 * button is wired to LogoutDialogClickListener and the no button to CancelDialogClickListener, and
 * both get this listener as their owner.
 */
package com.taldetor.android.flickr;

import android.app.AlertDialog;
import android.view.View;

class ShowLogoutDialogListener implements View.OnClickListener {
	final FlickrOAuthActivity owner;

	ShowLogoutDialogListener(FlickrOAuthActivity flickrOAuthActivity) {
		super();
		owner = flickrOAuthActivity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setMessage(owner.getString(R.string.flickr_dialog_logout_message)).setCancelable(false)
		.setPositiveButton(R.string.flickr_dialog_logout_btn_text_yes, new LogoutDialogClickListener(this))
		.setNegativeButton(R.string.flickr_dialog_logout_btn_text_no, new CancelDialogClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

}
