/*
 * After a request completes, drops the current account from the dialog's stored list. Cookies and
 * the saved session are cleared, and every account whose access token equals the dialog's token is
 * filtered out. The rest is saved under "fbAccounts" and becomes the dialog's list. When no
 * accounts are left, the postToFacebook preference is turned off, and the list view is then
 * rebuilt.
 */
package garteto.facebook2;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import garteto.facebook.SessionStore;
import garteto.errors.BaseRequestListener;
import garteto.errors.JsonUtil;
import garteto.util.AccountStorage;
import garteto.util.AppConfig;
import garteto.util.ImageSelectionListener;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountRemovedCallback extends BaseRequestListener {
	AccountRemovedCallback(FbAccountsDialogFragment fbaccountsdialogfragment) {
		super();
		owner = fbaccountsdialogfragment;
	}

	@Override
	public void onComplete(String s, Object obj) {
		// With an empty list there is nothing to remove, so cookies and session stay untouched.
		if (owner.accounts.length() <= 0)
			return;
		JsonUtil.clearCookies(owner.getActivity());
		SessionStore.clearSession(owner.getActivity());
		try {
			JSONArray accounts = new JSONArray();
			for (int i = 0, l = owner.accounts.length(); i < l; i++) {
				JSONObject account = owner.accounts.getJSONObject(i);
				if (account.getString("accessToken").equals(owner.accessToken))
					continue;
				accounts.put(account);
			}
			AccountStorage astorage = owner.store;
			Context context = owner.getActivity().getApplicationContext();
			astorage.saveJsonArray(context, "fbAccounts", accounts);
			owner.accounts = accounts;
			((ImageSelectionListener) owner.getActivity()).dismissProgressDialog();
			if (owner.accounts.length() == 0) {
				FragmentActivity activity = owner.getActivity();
				// The preference file name is "sinPref_" followed by the short app name, e.g.
				// "sinPref_X" for a short name X.
				String prefName = (new StringBuilder("sinPref_")).append(owner.getString(AppConfig.getResourceId(owner.getActivity().getApplicationContext(), "app_name_short")))
						.toString();
				activity.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean("postToFacebook", false).commit();
			}
			owner.refreshAccounts();
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final FbAccountsDialogFragment owner;
}
