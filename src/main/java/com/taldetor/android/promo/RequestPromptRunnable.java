/*
 * Shows the no-connection dialog over a PromoSendActivity when run; because run builds a Handler,
 * it belongs on a Looper thread such as the UI thread.
 */
package com.taldetor.android.promo;

import android.os.Handler;

import garteto.util.ActivityHelper;

class RequestPromptRunnable implements Runnable {
    final PromoSendActivity activity;
    
    RequestPromptRunnable(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(this.activity, new Handler());
    }
}
