/*
 * Dialog button handler that cancels the dialog and then reports cancel code 10001 to the actions
 * listener reached through AccountsRefreshTask's owner chain.
 */
package garteto.facebook2;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final AccountsRefreshTask owner;
	
	CancelClickListener(AccountsRefreshTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.owner.owner.actionsListener.onFragmentCancel(10001);
	}
}
