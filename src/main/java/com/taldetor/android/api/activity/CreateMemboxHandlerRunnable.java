/*
 * Shows the no-connection dialog on the CreateMemboxActivity with a new Handler, so it must run on
 * a thread that has a Looper, such as the UI thread.
 */
package com.taldetor.android.api.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class CreateMemboxHandlerRunnable implements Runnable {
    final CreateMemboxActivity owner;

    CreateMemboxHandlerRunnable(CreateMemboxActivity activity) { 
	    owner = activity; 
	}

    @Override
    public void run() {
	    ActivityHelper.showNoConnectionDialog(owner, new Handler());
    }
}
