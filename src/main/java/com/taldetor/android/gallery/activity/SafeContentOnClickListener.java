package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.util.DialogUtils;

class SafeContentOnClickListener implements View.OnClickListener {
	final UserGalleryActivity activity;

	SafeContentOnClickListener(UserGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same dialog as the Off button, id 111, with only the title changed to On.
		DialogUtils.showDialog(null, "Safe Content On", "", activity.getString(2131296661),
				this.activity.dialogContext, Integer.valueOf(111));

	}
}
