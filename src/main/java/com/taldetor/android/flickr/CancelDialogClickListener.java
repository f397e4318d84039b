/*
 * Negative-button handler for the logout confirmation dialog: it only cancels the dialog, so the
 * stored preferences and cookies stay untouched.
 */
package com.taldetor.android.flickr;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final ShowLogoutDialogListener owner;

	CancelDialogClickListener(ShowLogoutDialogListener logoutDialogListener) {
		super();
		owner = logoutDialogListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
