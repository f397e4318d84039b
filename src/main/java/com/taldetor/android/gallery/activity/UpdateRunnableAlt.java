/*
 * Posted by FacebookPostCallback after a successful login to refresh the upload screen through
 * updatePostToViews.
 */
package com.taldetor.android.gallery.activity;

class UpdateRunnableAlt implements Runnable {

	final FacebookPostCallback owner;

	UpdateRunnableAlt(FacebookPostCallback facebookpostcallback) {
		owner = facebookpostcallback;
	}

	@Override
	public void run() {
		owner.activity.updatePostToViews();
	}
}
