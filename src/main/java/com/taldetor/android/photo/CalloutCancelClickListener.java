/*
 * Click handler that cancels the callout in the main view, refreshes the flipper view and records
 * a callout-cancel page view with analytics.
 */
package com.taldetor.android.photo;

import android.view.View;

import garteto.util.Analytics;

class CalloutCancelClickListener implements View.OnClickListener {
    final MainActivity activity;

    CalloutCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.mainView.cancelCallout();
        activity.updateFlipperView();
        Analytics.getInstance(activity).trackPageView("main:callout_cancel");
    }
}
