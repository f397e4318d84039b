/*
 * Confirm handler for logging out. It cancels the dialog, sets activity result 129, reports cancel
 * code 10001, and then asks a UserManager to remove the Facebook link, with GraphCallback
 * receiving the outcome.
 */
package garteto.facebook2;

import android.app.Activity;
import android.content.DialogInterface;

import garteto.api.UserManager;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	
	final AccountsRefreshTask owner;
	
	private final Activity activity;
	
	LogoutConfirmListener(AccountsRefreshTask owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserManager profileManager = new UserManager(new GraphCallback(this));
		
		dialog.cancel();
		activity.setResult(129);
		owner.owner.owner.actionsListener.onFragmentCancel(10001);
		profileManager.removeFacebook();
	}
}
