/*
 * On click, shows an info dialog titled Safe Content Off with an empty message and the
 * gallery_open_settings string, passing 2 as the last argument.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import com.taldetor.android.R;
import garteto.util.ActivityHelper;

class SafeContentOffClickListener2 implements android.view.View.OnClickListener {

	final GalleryFragmentActivity activity;

	SafeContentOffClickListener2(GalleryFragmentActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View view) {
		ActivityHelper.showInfoDialog(null, "Safe Content Off", "", activity.getString(R.string.gallery_open_settings), activity, Integer.valueOf(2));
	}
}
