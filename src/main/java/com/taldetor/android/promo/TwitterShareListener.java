/*
 * Click handler for the Twitter share button: it calls the activity's shareTwitter, then records a
 * "share_<from>_twitter" click event and a page view.
 */
package com.taldetor.android.promo;

import android.view.View;

import garteto.util.Analytics;

class TwitterShareListener implements View.OnClickListener {
    final PromoSendActivity activity;
    
    TwitterShareListener(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.shareTwitter();
        
        Analytics.getInstance(activity)
            .trackEvent("clicks", "share_" + this.activity.from + "_twitter", "clicked", 1);
        Analytics.getInstance(this.activity)
            .trackPageView("promoSend:twitter");
    }
}
