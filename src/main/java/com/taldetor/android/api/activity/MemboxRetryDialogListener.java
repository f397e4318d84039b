/*
 * Dialog button handler that calls applySelection on the activity, whichever button was pressed.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class MemboxRetryDialogListener implements DialogInterface.OnClickListener {
	final MemboxItemsActivity activity;

	MemboxRetryDialogListener(MemboxItemsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.applySelection();
	}
}
