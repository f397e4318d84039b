/*
 * Shows the owning activity's progress dialog, but only while that activity is not finishing.
 */
package com.taldetor.android.flickr;

class ShowErrorDialogRunnable implements Runnable {
	final RequestCallback owner;

	ShowErrorDialogRunnable(RequestCallback requestCallback) {
		super();
		owner = requestCallback;
	}

	@Override
	public void run() {
		if (!owner.activity.isFinishing()) {
			owner.activity.progressDialog.show();
		}
	}
}
