/*
 * Runs after the account refresh request completes and decides what the host does next. It clears
 * the saved session and removes the account matching the host's accessToken from the stored list.
 * If the token was invalid, it reconnects. If the current user matches the saved user of an
 * authenticated Facebook login, it asks for confirmation. Otherwise it reports error 10001 to the
 * host's listener. Nothing happens once the fragment has no activity.
 */
package garteto.facebook2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.taldetor.android.R;

import garteto.api.SessionManager;
import garteto.facebook.SessionStore;
import garteto.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountsRefreshTask implements Runnable {
	AccountsRefreshTask(AccountRefreshCallback callback) {
		owner = callback;
	}

	@Override
	public void run() {
		Activity activity = owner.owner.getActivity();
		if (activity != null) {
			String prefName = "sinPref_" + owner.owner.getString(AppConfig.getResourceId(owner.owner.getActivity().getApplicationContext(), "app_name_short"));
			activity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			SessionStore.clearSession(activity.getApplicationContext());
			if (owner.owner.fbAccounts.length() > 0) {
				try {
					JSONArray accounts = new JSONArray();
					for (int i = 0, j = owner.owner.fbAccounts.length(); i < j; i++) {
						JSONObject account = owner.owner.fbAccounts.getJSONObject(i);
						// Every account holding the current token is skipped, so duplicates of it
						// are removed too.
						if (account.getString("accessToken").equals(owner.owner.accessToken))
							continue;
						accounts.put(account);
					}
					owner.owner.accountStorage.saveJsonArray(activity.getApplicationContext(), "fbAccounts", accounts);
					owner.owner.fbAccounts = accounts;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// An invalid token leads to a fresh connect with the cached token dropped, unless the
			// activity is finishing.
			if (owner.owner.tokenInvalid) {
				if (activity.isFinishing())
					return;
				owner.owner.facebookToken = null;
				SessionStore.clearSession(activity.getApplicationContext());
				try {
					owner.owner.connect();
					return;
				} catch (JSONException ex) {
					ex.printStackTrace();
					return;
				}
			}
			// A null userId skips this branch and falls through to the error report below.
			if ((owner.owner.userId != null) && (owner.owner.userId.equals(owner.owner.savedUserId))) {
				if (SessionManager.getInstance().isAuthenticated() && SessionManager.getInstance().getUser().isFacebookUser()) {
					AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
					dlg.setMessage(owner.owner.getString(R.string.accounts_handle_revoke_facebook_warning)).setCancelable(false)
							.setPositiveButton("Yes", new LogoutConfirmListener(this, activity)).setNegativeButton("No", new CancelClickListener(this));
					dlg.create().show();
				}
				return;
			}
			owner.owner.actionsListener.onFragmentError(10001);
			return;
		}
	}

	final AccountRefreshCallback owner;
}
