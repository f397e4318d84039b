/*
 * Posted by FacebookPostCallback after a failed login; like the success variant, it calls
 * updatePostToViews.
 */
package com.taldetor.android.gallery.activity;

class UpdateRunnableAlt2 implements Runnable {

	final FacebookPostCallback owner;

	UpdateRunnableAlt2(FacebookPostCallback facebookpostcallback) {
		owner = facebookpostcallback;
	}

	@Override
	public void run() {
		owner.activity.updatePostToViews();
	}
}
