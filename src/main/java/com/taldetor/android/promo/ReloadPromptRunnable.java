/*
 * Runnable that raises the shared no-connection dialog over a PromoSendActivity; run creates a
 * Handler, so it must run on a thread with a Looper.
 */
package com.taldetor.android.promo;

import android.os.Handler;

import garteto.util.ActivityHelper;

class ReloadPromptRunnable implements Runnable {
    final PromoSendActivity activity;
    
    ReloadPromptRunnable(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(this.activity, new Handler());        
    }
}
