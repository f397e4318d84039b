/*
 * Handles a tap on an account's logout control. The view's tag is an index into the dialog's
 * accounts array. That account's access token is put into the session with expiry 0, the session
 * is saved, and a logout confirmation is shown.
 */
package garteto.facebook2;

import android.view.View;

import garteto.facebook.SessionStore;

import org.json.JSONObject;

class AccountLogoutClickListener implements View.OnClickListener {
	AccountLogoutClickListener(ShowAccountsRunnable task) {
		owner = task;
	}

	@Override
	public void onClick(View view) {
		try {
			int accountIndex = ((Integer) view.getTag()).intValue();
			JSONObject selectedAccount = owner.owner.accounts.getJSONObject(accountIndex);
			owner.owner.accessToken = selectedAccount.getString("accessToken");
			owner.owner.session.setAccessToken(owner.owner.accessToken);
			owner.owner.session.setAccessExpires(0L);
			SessionStore.saveSession(owner.owner.session, owner.owner.getActivity().getApplicationContext());
			owner.owner.confirmLogout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final ShowAccountsRunnable owner;
}
