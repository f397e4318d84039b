/*
 * Clears this device's Facebook sign-in state, then returns RESULT_OK without showing any UI.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONArray;

import garteto.errors.JsonUtil;
import garteto.facebook.SessionStore;
import garteto.util.AccountStorage;

/**
 * Logs Facebook out on this device only: the stored session, the sign-in cookies and the stored
 * accounts go, and RESULT_OK returns at once. Nothing is sent to Facebook.
 */
public class FacebookLogoutLocallyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SessionStore.clearSession(getApplicationContext());
		JsonUtil.clearCookies(getApplicationContext());
		// An empty array replaces the stored accounts, so the accounts screen lists none
		// afterwards.
		new AccountStorage().saveJsonArray(getApplicationContext(), "fbAccounts", new JSONArray());
		setResult(RESULT_OK);
		// No layout is ever set, so the screen closes before the user sees it.
		finish();
	}
}
