/*
 * Handles the reply to an account-removal request. When the activity holds any accounts, it clears
 * cookies and the saved session. It then rebuilds the account list without the entry whose token
 * equals the activity's current token. Finally it saves that list under fbAccounts, installs it on
 * the activity, dismisses the progress dialog and refreshes the display.
 */
package com.taldetor.android.facebook.activity;

import garteto.facebook.SessionStore;
import garteto.errors.BaseRequestListener;
import garteto.errors.JsonUtil;
import garteto.util.DialogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountRemoveListener extends BaseRequestListener{

	final FacebookShowAccountsActivity activity;
	
	AccountRemoveListener(FacebookShowAccountsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onComplete(String response, Object state) {
		if(activity.accounts.length()>0){
			JsonUtil.clearCookies(activity.getApplicationContext());
			SessionStore.clearSession(activity.getApplicationContext());
			try{
				JSONArray array = new JSONArray();
				JSONObject accountObject;
				for(int i = 0, size = activity.accounts.length(); i < size; i++){
					accountObject = activity.accounts.getJSONObject(i);
					
					// Every entry with a matching token is dropped, so duplicates all go. An entry
					// without an accessToken key throws, and the catch then skips the save, the
					// dismiss and the refresh.
					if(!accountObject.getString("accessToken").equals(activity.accessToken)){
						array.put(accountObject);
					}										
				}
				activity.accountStorage.saveJsonArray(activity.getApplicationContext(), "fbAccounts", array);
				activity.accounts = array;	
				
				DialogUtils.dismissProgressDialog(activity, activity.progressDialog);						
				activity.refreshAccounts();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
