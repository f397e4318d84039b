/*
 * Click handler that finishes the callout and reloads the main view and the flipper. It then
 * clears the static callout flag and records a callout-done analytics page view.
 */
package com.taldetor.android.photo;

import android.view.View;

import garteto.util.Analytics;

class CalloutDoneClickListener implements View.OnClickListener {
    final MainActivity activity;

    CalloutDoneClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.mainView.finishCallout();

        activity.reloadMainView(true);
        activity.updateFlipperView();

        MainActivity.hasCallout = false;
        Analytics.getInstance(activity).trackPageView("main:callout_done");
    }
}
