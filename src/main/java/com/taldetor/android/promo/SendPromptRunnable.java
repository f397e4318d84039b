/*
 * Displays the shared no-connection dialog over a PromoSendActivity when run; it needs a Looper
 * thread, because run creates a Handler there.
 */
package com.taldetor.android.promo;

import android.os.Handler;

import garteto.util.ActivityHelper;

class SendPromptRunnable implements Runnable {
    final PromoSendActivity activity;
    
    SendPromptRunnable(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(this.activity, new Handler());        
    }
}
