/*
 * Manages the Facebook accounts stored under "fbAccounts". onCreate shows a wait dialog and starts
 * AccountsLoaderThread, which calls loadAccounts off the UI thread. When a stored session
 * restores, fetchUserInfo asks the Graph for "me" and UserInfoRequestListener receives the answer;
 * otherwise the stored list is drawn at once. Drawing the list, the logout question and a new
 * sign-in are all posted to the UI thread through runnables, so those methods can be called from
 * any thread.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;

import com.taldetor.android.R;

import org.json.JSONArray;

import garteto.errors.FacebookSession;
import garteto.errors.GraphRequester;
import garteto.facebook.SessionStore;
import garteto.util.AccountStorage;
import garteto.util.DialogUtils;

/**
 * Lists the stored Facebook accounts ("fbAccounts"), adds one through a new sign-in, and removes
 * one after a confirmation. Extra "fbAppId" is required.
 */
public class FacebookShowAccountsActivity extends Activity {
	final String logTag = FacebookShowAccountsActivity.class.getSimpleName() + " - ";

	/**
	 * Starts empty, so it is never null before the loader thread has read storage.
	 */
	JSONArray accounts = new JSONArray();
	FacebookSession facebookSession;
	/**
	 * Built on facebookSession, so Graph requests use whatever token is on that session at the
	 * time.
	 */
	GraphRequester accountManager;
	final AccountStorage accountStorage = new AccountStorage();
	/** The token of the account being removed. */
	String accessToken = null;
	String userId = null;
	/** True once the user asked to add an account, so a failure or a duplicate is reported. */
	boolean userInitiated = false;
	ViewGroup accountsContainer;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_show_accounts);
		accountsContainer = (ViewGroup) findViewById(R.id.fb_accounts_container);
		findViewById(R.id.fb_add_account).setOnClickListener(new AddAccountClickListener(this));

		facebookSession = new FacebookSession(getIntent().getStringExtra("fbAppId"));
		accountManager = new GraphRequester(facebookSession);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_please_wait));
		DialogUtils.showProgressDialog(this, progressDialog);
		new AccountsLoaderThread(this).start();
	}

	/** Reads the stored accounts; a valid stored session is checked against the Graph and added if new. */
	final void loadAccounts() {
		// An empty array is passed as the fallback, so a first run starts with no rows.
		accounts = accountStorage.loadJsonArray(getApplicationContext(), "fbAccounts", new JSONArray());
		// Only a session that restores leads to the Graph check. On false the stored list is shown
		// unchanged.
		if (SessionStore.restoreSession(facebookSession, getApplicationContext())) {
			fetchUserInfo();
		} else {
			refreshAccounts();
		}
	}

	final void refreshAccounts() {
		runOnUiThread(new ShowAccountsRunnable(this));
	}

	/** Called once a row's token is on the session: asks whether to log that account out. */
	final void reloadSession() {
		runOnUiThread(new LogoutDialogRunnable(this));
	}

	final void startFacebookLogin() {
		// Posted to the UI thread, like the other screen changes.
		runOnUiThread(new LogoutRunnable(this));
	}

	final void fetchUserInfo() {
		// Returns before the answer arrives, and UserInfoRequestListener receives the result.
		accountManager.request("me", new UserInfoRequestListener(this));
	}
}
