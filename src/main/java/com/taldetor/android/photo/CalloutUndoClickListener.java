/*
 * Click handler that cancels all callouts in the main view and records a callout-undo page view;
 * it does not refresh the flipper view.
 */
package com.taldetor.android.photo;

import android.view.View;

import garteto.util.Analytics;

class CalloutUndoClickListener implements View.OnClickListener {
    final MainActivity activity;

    CalloutUndoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mainView.cancelCalloutAll();
        Analytics.getInstance(activity).trackPageView("main:callout_undo");
    }
}
