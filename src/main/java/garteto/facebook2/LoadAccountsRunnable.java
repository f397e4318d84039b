/*
 * Starts a fresh login: it drops the owner's access token, clears cookies and the stored session
 * so no earlier account is reused, then authorizes with the read permissions and reports to
 * LoginListener.
 */
package garteto.facebook2;

import garteto.errors.FacebookPermissions;
import garteto.errors.JsonUtil;
import garteto.facebook.SessionStore;

class LoadAccountsRunnable implements Runnable {
	final FbAccountsDialogFragment	owner;
	
	LoadAccountsRunnable(final FbAccountsDialogFragment f) {
		owner	= f;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		owner.session.setAccessToken(null);
		
		JsonUtil.clearCookies(owner.getActivity());
		SessionStore.clearSession(owner.getActivity());
		
		owner.session.authorize(owner.getActivity(), FacebookPermissions.READ_PERMISSIONS, new LoginListener(this));
	}
}
