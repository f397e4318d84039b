/*
 * Click handler that opens the activity's callout picker and then records a callout-list page view
 * with analytics.
 */
package com.taldetor.android.photo;

import android.view.View;

import garteto.util.Analytics;

class CalloutListClickListener implements View.OnClickListener {
    final MainActivity activity;

    CalloutListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openCalloutPicker();
        Analytics.getInstance(activity).trackPageView("main:callout_list");
    }
}
