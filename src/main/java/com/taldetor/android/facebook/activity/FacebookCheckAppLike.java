/*
 * Checks for a usable stored Facebook session and, if there is one, requests the user's likes from
 * the Graph API. checkAppLike builds a fresh session and requester from appId and restores saved
 * credentials into the session. It then either reports failure to the optional callback or calls
 * requestLikes. requestLikes hands this object to UserLikesRequestListener, whose code sits
 * outside this class.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import com.taldetor.android.AppLog;
import android.os.Bundle;

import java.util.ArrayList;

import garteto.facebook.SessionStore;
import garteto.errors.FacebookLoginListener;
import garteto.errors.FacebookSession;
import garteto.errors.GraphRequester;

import org.json.JSONObject;

public class FacebookCheckAppLike {
	
	public GraphRequester graphRequest;
	public Activity activity;
	public JSONObject result = new JSONObject();
	public String appId = "";
	public ArrayList<Object> items = new ArrayList<Object>();
	public FacebookSession session;
	FacebookLoginListener callback;
	
	   

	public FacebookCheckAppLike(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;

	}
 
	public void checkAppLike() {
		session = new FacebookSession(appId);
		graphRequest = new GraphRequester(session);
		SessionStore.restoreSession(session, activity);
		// An exception thrown by the callback's onFailure is caught here and logged; it is not
		// passed on.
		if (!session.isSessionValid()) {
			try {
				if (callback != null) {
					callback.onFailure();
				}
			} catch (Exception e) {
				com.taldetor.android.AppLog.debug("FacebookCheckAppLike - ", "User is logouted ... ");
				e.printStackTrace();
			}
		} else {
			com.taldetor.android.AppLog.debug("FacebookCheckAppLike - ", " User is logged ... ");
			requestLikes();
		}
	}


	/**
	 * Depends on graphRequest, which only checkAppLike assigns, so checkAppLike must run first.
	 * The empty Bundle sends the request with no extra parameters.
	 */
	public void requestLikes() {
		Bundle params = new Bundle();
		graphRequest.request("me/likes", params, "GET", new UserLikesRequestListener(this), null);
	}

	public void setCallback(FacebookLoginListener callback) {
		this.callback = callback;
	}

	public JSONObject getResult() {
		return result;
	}

}
