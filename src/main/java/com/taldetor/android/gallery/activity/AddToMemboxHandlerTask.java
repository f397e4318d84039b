/*
 * Shows the shared no-connection dialog over the activity. The Handler is created on whichever
 * thread runs this, so that thread needs a Looper.
 */
package com.taldetor.android.gallery.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class AddToMemboxHandlerTask implements Runnable {
    final AddToMemboxActivity activity;
    
    AddToMemboxHandlerTask(final AddToMemboxActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(this.activity, new Handler());
    }
}
