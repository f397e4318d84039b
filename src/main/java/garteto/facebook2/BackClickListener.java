/*
 * Click handler that takes the accounts dialog back to its account list by asking the owner to
 * redraw that view.
 */
package garteto.facebook2;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final FbAccountsDialogFragment	owner;
	
	BackClickListener(final FbAccountsDialogFragment f) {
		owner	= f;
	}

	@Override
	public void onClick(View v) {
		owner.updateAccountsView();
	}
}
