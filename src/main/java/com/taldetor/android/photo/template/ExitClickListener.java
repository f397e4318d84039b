/*
 * Handles a click by finishing the frame-selection activity, then logging a collageFrame:exit page
 * view, the same event ExitOnCancelListener logs.
 */
package com.taldetor.android.photo.template;

import android.view.View;

import garteto.util.Analytics;

class ExitClickListener implements View.OnClickListener {
	final SelectCollageFrameActivity activity;

	ExitClickListener(SelectCollageFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		Analytics.getInstance(this.activity).trackPageView("collageFrame:exit");
	}
}
