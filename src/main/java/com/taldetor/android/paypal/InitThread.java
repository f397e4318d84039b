/*
 * Runs PayPal setup off the main thread, then reports through the activity's handler whether the
 * library ended up initialized.
 */
package com.taldetor.android.paypal;

import com.paypal.android.MEP.PayPal;

class InitThread extends Thread {
    final PayPalBaseActivity activity;
    
    InitThread(PayPalBaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // The check below decides the message even when setup skipped configuration.
        PayPalBaseActivity.access$1500(activity);
        if (PayPal.getInstance().isLibraryInitialized()) {
            activity.handler.sendEmptyMessage(0);
            return;
        }
        activity.handler.sendEmptyMessage(1);
    }
}
