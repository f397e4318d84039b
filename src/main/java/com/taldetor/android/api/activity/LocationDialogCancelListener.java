/*
 * Dialog button handler that just cancels the dialog it belongs to, which also fires any cancel
 * listener set on that dialog.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class LocationDialogCancelListener implements DialogInterface.OnClickListener {
	final UserLocationChangeActivity activity;

	LocationDialogCancelListener(UserLocationChangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
