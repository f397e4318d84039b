package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class MemboxDialogCancelListener implements DialogInterface.OnClickListener {
	final ConfirmDialogClickListener host;

	MemboxDialogCancelListener(ConfirmDialogClickListener host) {
		this.host = host;
	}

	/**
	 * Only cancels the dialog; nothing else changes.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
