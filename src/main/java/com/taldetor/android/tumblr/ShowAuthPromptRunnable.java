/*
 * Runnable posted by showRetryPrompt that shows the shared no-connection dialog over
 * TumblrOAuthActivity, creating its Handler on the thread that runs it.
 */
package com.taldetor.android.tumblr;

import android.os.Handler;

import garteto.util.ActivityHelper;

class ShowAuthPromptRunnable implements Runnable {
    final TumblrOAuthActivity activity;
    
    ShowAuthPromptRunnable(TumblrOAuthActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(this.activity, new Handler());        
    }
}
