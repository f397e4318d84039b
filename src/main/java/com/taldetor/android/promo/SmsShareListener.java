/*
 * Click handler for the SMS share button: it asks the PromoSendActivity to share by SMS, then logs
 * a click event labelled with from and a page view.
 */
package com.taldetor.android.promo;

import android.view.View;

import garteto.util.Analytics;

class SmsShareListener implements View.OnClickListener {
    final PromoSendActivity activity;
    
    SmsShareListener(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.shareSms();
        
        Analytics.getInstance(activity)
            .trackEvent("clicks", "share_" + this.activity.from + "_sms", "clicked", 1);
        Analytics.getInstance(this.activity)
            .trackPageView("promoSend:sms");
    }
}
