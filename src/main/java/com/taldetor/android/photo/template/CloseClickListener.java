/*
 * Handles a click by finishing the frame-selection activity, then logging a collageFrame:close
 * page view through Analytics.
 */
package com.taldetor.android.photo.template;

import android.view.View;

import garteto.util.Analytics;

class CloseClickListener implements View.OnClickListener {
	final SelectCollageFrameActivity activity;

	CloseClickListener(SelectCollageFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		Analytics.getInstance(this.activity).trackPageView("collageFrame:close");
	}
}
