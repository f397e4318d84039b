/*
 * Shows the no-connection dialog over the main activity, using a Handler bound to the thread that
 * runs this task, so that thread must have a Looper.
 */
package com.taldetor.android.wordpress;

import android.os.Handler;

import garteto.util.ActivityHelper;

class MainDismissTask implements Runnable {
    final WordpressMainActivity owner;

    MainDismissTask(WordpressMainActivity wordpressmainactivity) {
        owner = wordpressmainactivity;
    }

    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(owner, new Handler());
    }
}
