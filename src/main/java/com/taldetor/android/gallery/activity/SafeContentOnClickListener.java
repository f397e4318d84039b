/*
 * Shows an info dialog titled Safe Content On, with an empty second text and a message from a
 * string resource. The activity and the value 111 are passed to ActivityHelper.showInfoDialog.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.view.View;

import garteto.util.ActivityHelper;

class SafeContentOnClickListener implements View.OnClickListener {
	final Activity activity;

	SafeContentOnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityHelper.showInfoDialog(null, "Safe Content On", "", activity.getString(2131296661),
				this.activity, Integer.valueOf(111));

	}
}
