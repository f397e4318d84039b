/*
 * Relays the result of background PayPal setup to the owning activity. Each posted message code
 * becomes an onInitSuccess or onInitFailure call, made on the handler's thread.
 */
package com.taldetor.android.paypal;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {
    final PayPalBaseActivity activity;
    
    ActivityHandler(PayPalBaseActivity activity) {
        this.activity = activity;
    }
    
    // 0: PayPal initialized, 1: initialization failed
    @Override
    public void handleMessage(Message message) {
    	// Codes other than 0 and 1 are ignored.
    	switch (message.what) {
    	case 0:
    		activity.onInitSuccess();
    		break;
    	case 1:
    		activity.onInitFailure();
    		break;
    	}
    }
}
