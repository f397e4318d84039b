package com.taldetor.android.api.activity;

import android.content.Intent;

import com.taldetor.android.facebook.activity.FacebookMainActivity;

import garteto.api.SessionManager;

class UserInfoFetchThread extends Thread {
	final SettingsHost owner;

	UserInfoFetchThread(SettingsHost host) {
		super();
		this.owner = host;
	}

	/**
	 * Reuses the settings activity's own intent, retargeted to FacebookMainActivity; the result
	 * returns under request code 11.
	 */
	public void run() {
		Intent i = owner.settings.getIntent();
		i.setClass(owner.settings.activity, FacebookMainActivity.class);
		i.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
		i.putExtra("method", "getUserInfo");
		owner.settings.startActivityForResult(i, 11);
	}
}
