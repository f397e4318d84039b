/*
 * Confirm-button handler that shows a loading dialog on the host activity, which the user cannot
 * cancel, then logs out through the owner's Graph API object; AccountRemovedCallback receives the
 * outcome.
 */
package garteto.facebook2;

import android.content.DialogInterface;

import com.taldetor.android.R;
import garteto.util.ImageSelectionListener;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final FbAccountsDialogFragment	owner;
	
	ConfirmClickListener(final FbAccountsDialogFragment f) {
		owner	= f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((ImageSelectionListener)owner.getActivity()).showProgressDialog("", owner.getString(R.string.gallery_loading), false);
		owner.graphApi.logout(owner.getActivity(), new AccountRemovedCallback(owner));
	}
}
