/*
 * Handles a tap on a frame in a list by logging a collageFrame:download page view and asking the
 * activity to load the frame at the tapped position.
 */
package com.taldetor.android.photo.template;

import android.view.View;
import android.widget.AdapterView;

import garteto.util.Analytics;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCollageFrameActivity activity;

	DownloadItemClickListener(SelectCollageFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Analytics.getInstance(this.activity).trackPageView("collageFrame:download");
		activity.loadFrame(position);
	}
}
