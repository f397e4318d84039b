/*
 * Switches the activity's Facebook session to the account whose row was tapped, then reloads it.
 * The row's view tag is its index into the activity's accounts JSON array.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;
import android.view.View.OnClickListener;

import garteto.facebook.SessionStore;

import org.json.JSONObject;

class AccountClickListener implements OnClickListener {
	final ShowAccountsRunnable accountList;
	
	AccountClickListener(ShowAccountsRunnable accountList) {
		this.accountList = accountList;
	}
	
	@Override
	public void onClick(View arg0) {
		try {
			// A tag that is not an Integer, or an index outside the array, throws here and is only
			// printed, so the session stays as it was.
			int tag = (Integer) arg0.getTag();
			JSONObject aObj = accountList.activity.accounts.getJSONObject(tag);
			accountList.activity.accessToken = aObj.getString("accessToken");
			
			accountList.activity.facebookSession.setAccessToken(accountList.activity.accessToken);
			accountList.activity.facebookSession.setAccessExpires(0L);
			SessionStore.clearSession(accountList.activity.getApplicationContext());
			
			accountList.activity.reloadSession();			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
