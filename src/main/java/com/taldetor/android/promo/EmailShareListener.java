/*
 * Click handler for the email share button: it asks the owning PromoSendActivity to share by
 * email, then records a click event and a page view.
 */
package com.taldetor.android.promo;

import android.view.View;

import garteto.util.Analytics;

class EmailShareListener implements View.OnClickListener {
    final PromoSendActivity activity;
    
    EmailShareListener(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.shareEmail();
        
        // The event label embeds the activity's from value, e.g. from "menu" gives
        // "share_menu_email".
        Analytics.getInstance(activity)
            .trackEvent("clicks", "share_" + this.activity.from + "_email", "clicked", 1);
        Analytics.getInstance(this.activity)
            .trackPageView("promoSend:email");
    }
}
