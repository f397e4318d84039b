/*
 * Sets up the shared session at process start: builds a SessionManager, gives it app info holding
 * the uid string resource, publishes it through SessionManager.setInstance, then runs initUser,
 * syncSession and authenticate in that order.
 */
package com.taldetor.android.wordpress;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;

import garteto.api.SessionManager;
import garteto.http.Environment2;
import garteto.model.AppInfo;

/**
 * The app's own Application class: at start it creates, installs and opens the session.
 */
public class WordPress extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		SessionManager session = new SessionManager(this, new Environment2());
		try {
			session.setSession(new AppInfo(new JSONObject().put("uid", getString(R.string.si_app_uid))));
		} catch (JSONException e) {
			// A JSONException here aborts start-up, whereas one from syncSession below is only
			// logged and authenticate still runs.
			throw new IllegalStateException(e);
		}
		SessionManager.setInstance(session);
		session.initUser();
		try {
			session.syncSession();
		} catch (JSONException e) {
			AppLog.warn("WordPress", "cached session unreadable: ", e);
		}
		session.authenticate();
	}
}
