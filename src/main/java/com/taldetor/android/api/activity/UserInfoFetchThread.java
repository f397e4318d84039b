/*
 * Thread that reuses the activity's own launching Intent, points it at FacebookMainActivity with
 * the session user's Facebook token and method "getUserInfo", and starts it for a result under
 * request code 11.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;

import com.taldetor.android.facebook.activity.FacebookMainActivity;

import garteto.api.SessionManager;

class UserInfoFetchThread extends Thread {
	final FriendsRefreshClickListener owner;

	UserInfoFetchThread(FriendsRefreshClickListener host) {
		super();
		this.owner = host;
	}

	public void run() {
		Intent i = owner.activity.getIntent();
		// getIntent returns the activity's own Intent, so the class change and the extras stay on
		// that Intent afterwards.
		i.setClass(owner.activity.activity, FacebookMainActivity.class);
		i.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
		i.putExtra("method", "getUserInfo");
		owner.activity.startActivityForResult(i, 11);
	}
}
