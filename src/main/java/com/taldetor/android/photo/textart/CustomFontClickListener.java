package com.taldetor.android.photo.textart;

import android.view.View;

/**
 * Click on the custom-font area: scans the fonts folder again, as the font tab does.
 */
class CustomFontClickListener implements View.OnClickListener {
	final SelectTextArtActivity activity;

	CustomFontClickListener(SelectTextArtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(activity.findViewById(R.id.shopTabLayout));
	}
}
