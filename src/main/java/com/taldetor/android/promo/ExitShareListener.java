/*
 * Click handler that closes the share screen as completed, returning RESULT_OK rather than the
 * cancel code, and logs an exit page view.
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.view.View;

import garteto.util.Analytics;

class ExitShareListener implements View.OnClickListener {
    final PromoSendActivity activity;
    
    ExitShareListener(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish() so that the caller receives it.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        Analytics.getInstance(this.activity)
            .trackPageView("promoSend:exit");
    }
}
