/*
 * Button handler owned by a RetryDialogFragment whose onClick does nothing, so a click has no
 * effect beyond what the dialog itself does.
 */
package garteto.facebook2;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	final RetryDialogFragment owner;
	
	DismissClickListener(RetryDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
