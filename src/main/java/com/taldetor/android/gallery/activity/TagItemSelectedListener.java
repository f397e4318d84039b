/*
 * Handles a tap in the user gallery's tag list. It stores the tapped album's title as the
 * activity's tag, with null turned into an empty string. When the position differs from pageIndex,
 * it records the position and posts an ItemsByTagRefresher to the UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.AdapterView;

import garteto.social.Album;

class TagItemSelectedListener implements AdapterView.OnItemClickListener {
	final UserGalleryActivity activity;

	
	TagItemSelectedListener(UserGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Album tg = (Album) parent.getItemAtPosition(position);
		this.activity.tag = tg.getTitle();

		if (this.activity.tag == null) {
			this.activity.tag = "";
		}

		// Tapping the already selected position updates tag but triggers no reload.
		if (this.activity.pageIndex != position) {
			this.activity.pageIndex = position;
			this.activity.runOnUiThread(new ItemsByTagRefresher(this));
		}
	}
}
