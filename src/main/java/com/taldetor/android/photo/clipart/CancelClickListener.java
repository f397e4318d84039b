/*
 * Cancel handler for the clipart category picker: it returns a cancelled result to the caller,
 * closes the activity, and then logs an exit page view.
 */
package com.taldetor.android.photo.clipart;

import android.app.Activity;
import android.view.View;

import garteto.util.Analytics;

class CancelClickListener implements View.OnClickListener {
    final SelectClipartCategoryActivity activity;
    CancelClickListener(SelectClipartCategoryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        Analytics.getInstance(activity).trackPageView("clipartCat:exit");
    }
}
