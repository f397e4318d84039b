/*
 * Background thread that calls setup on the activity, then runs an AsyncRequest whose
 * FacebookPictureCallback reports back to that activity.
 */
package com.taldetor.android.api.activity;

import garteto.api.AsyncRequest;

class FacebookPictureThread extends Thread {
	final GetFacebookProfilePicture activity;

	FacebookPictureThread(GetFacebookProfilePicture activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		activity.setup(activity.activity);

		new AsyncRequest(new FacebookPictureCallback(activity)).execute(activity.activity);
	}
}
