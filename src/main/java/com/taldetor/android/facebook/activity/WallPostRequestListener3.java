/*
 * Request listener that only writes the raw response to the debug log under the manager's TAG;
 * nothing else reacts to the result.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.AppLog;

import garteto.errors.BaseRequestListener;

class WallPostRequestListener3 extends BaseRequestListener {
	final FacebookUsersManager activity;
	
	WallPostRequestListener3(FacebookUsersManager activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onComplete(final String response, Object arg1) {
		AppLog.debug(activity.TAG, "WallPostRequestListener : resposne = " + response);
	}
}
