/*
 * Click handler that closes the share screen as cancelled: it returns RESULT_CANCELED to the
 * caller, finishes the activity and logs a page view.
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.view.View;

import garteto.util.Analytics;

class CancelShareListener implements View.OnClickListener {
    final PromoSendActivity activity;
    
    CancelShareListener(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
        // finish() only schedules teardown, so the activity can still serve as the analytics
        // context here.
        Analytics.getInstance(this.activity)
            .trackPageView("promoSend:cancel");
    }
}
