/*
 * Dialog button handler that cancels the dialog and sets the activity's selectedIndex back to -1.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class MemboxCancelDialogListener implements DialogInterface.OnClickListener {
	final MemboxItemsActivity activity;

	MemboxCancelDialogListener(MemboxItemsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.selectedIndex = -1;
	}

}
