/*
 * Shows the no-connection dialog over the network guard listener's activity, with a new Handler
 * created on the running thread.
 */
package com.taldetor.android.wordpress;

import android.os.Handler;

import garteto.util.ActivityHelper;

class MainRefreshTask implements Runnable {
    final NetworkGuardListener owner;

    MainRefreshTask(NetworkGuardListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(owner.activity, new Handler());
    }
}
