/*
 * Treats cancelling a dialog as leaving the screen: finishes the frame-selection activity and logs
 * a collageFrame:exit page view, as ExitClickListener does.
 */
package com.taldetor.android.photo.template;

import android.content.DialogInterface;

import garteto.util.Analytics;

class ExitOnCancelListener implements DialogInterface.OnCancelListener {
	final SelectCollageFrameActivity activity;

	ExitOnCancelListener(SelectCollageFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
		Analytics.getInstance(this.activity).trackPageView("collageFrame:exit");
	}

}
