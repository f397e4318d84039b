/*
 * Runnable whose run shows the no-connection dialog for a PromoSendActivity and creates a Handler
 * bound to the Looper thread that executes it.
 */
package com.taldetor.android.promo;

import android.os.Handler;

import garteto.util.ActivityHelper;

class RetryPromptRunnable implements Runnable {
    final PromoSendActivity activity;
    
    RetryPromptRunnable(PromoSendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(this.activity, new Handler());        
    }
}
