/*
 * Click handler for posting to a Facebook friend's wall: it delegates to the activity's
 * shareFacebook, then logs a click event and a page view.
 */
package com.taldetor.android.promo;

import android.view.View;

import garteto.util.Analytics;

class FacebookWallShareListener implements View.OnClickListener {
    final PromoSendActivity activity;
    
    FacebookWallShareListener(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.shareFacebook();
        
        // The label becomes "share_" + from + "_fbFriendWall", while the page view below uses the
        // lowercase "fbfriendwall".
        Analytics.getInstance(activity)
            .trackEvent("clicks", "share_" + this.activity.from + "_fbFriendWall", "clicked", 1);
        Analytics.getInstance(this.activity)
            .trackPageView("promoSend:fbfriendwall");
    }
}
