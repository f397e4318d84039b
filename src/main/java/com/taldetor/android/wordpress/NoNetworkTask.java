/*
 * Shows the no-connection dialog over the tag editor. The tag activity posts this task with
 * runOnUiThread whenever its network check fails.
 */
package com.taldetor.android.wordpress;

import android.os.Handler;

import garteto.util.ActivityHelper;

class NoNetworkTask implements Runnable {
    final WordpressPostTagActivity owner;

    NoNetworkTask(WordpressPostTagActivity wordpresspostactivity) {
        owner = wordpresspostactivity;
    }

    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(owner, new Handler());
    }
}
