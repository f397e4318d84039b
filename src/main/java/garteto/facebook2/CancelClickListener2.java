/*
 * Dialog button listener that cancels the dialog it was clicked in, so that dialog's cancel
 * handling runs, not just a dismiss.
 */
package garteto.facebook2;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
	final FbAccountsDialogFragment	owner;
	
	CancelClickListener2(final FbAccountsDialogFragment o) {
		owner	= o;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
