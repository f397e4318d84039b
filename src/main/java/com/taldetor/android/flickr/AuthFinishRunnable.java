/*
 * Runnable that rebuilds the owning activity's placeholder HTML when it runs.
 */
package com.taldetor.android.flickr;

class AuthFinishRunnable implements Runnable {
	final FlickrOAuthActivity owner;

	AuthFinishRunnable(FlickrOAuthActivity flickrOAuthActivity) {
		super();
		owner = flickrOAuthActivity;
	}

	@Override
	public void run() {
		owner.buildPlaceholderHtml();
	}
}
