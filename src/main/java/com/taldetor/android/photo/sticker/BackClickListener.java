/*
 * Handles the sticker picker's back button by setting a canceled result, closing the activity, and
 * then recording a "sticker:back" analytics page view.
 */
package com.taldetor.android.photo.sticker;

import android.app.Activity;
import android.view.View;

import garteto.util.Analytics;

class BackClickListener implements View.OnClickListener {
    final SelectStickerActivity activity;

    BackClickListener(SelectStickerActivity activity){
    	this.activity = activity;
    }
    
	@Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();

        Analytics.getInstance(activity).trackPageView("sticker:back");
    }
}
