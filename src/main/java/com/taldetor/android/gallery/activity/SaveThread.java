/*
 * Shows the save dialog over the parent activity, then calls loadData on this same background
 * thread.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.DialogUtils;

class SaveThread extends Thread {

	final SaveClickListener owner;

	SaveThread(SaveClickListener saveclicklistener) {
		owner = saveclicklistener;
	}

	@Override
	public void run() {
		DialogUtils.showProgressDialog(owner.activity.parentActivity, owner.activity.saveDialog);
		owner.activity.loadData();
	}
}
