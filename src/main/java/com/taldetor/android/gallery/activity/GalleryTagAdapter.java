/*
 * Renders each album of a GalleryView as one tag row, labelled with the album title and a picture
 * count. The row whose position equals the view's page is highlighted. Each getView call reads the
 * theme, page and ownership flags from the GalleryView, so a change to those fields shows up the
 * next time a row is drawn.
 */
package com.taldetor.android.gallery.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.android.R;

import java.util.ArrayList;

import garteto.social.Album;

class GalleryTagAdapter extends ArrayAdapter {
	final GalleryView activity;

	public GalleryTagAdapter(GalleryView activity, Context context, int resource, ArrayList album) {
		super(context, resource, album);
		this.activity = activity;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is not reused, so a new row is inflated from the same layout on every call.
		View vi = this.activity.activity.getLayoutInflater().inflate(2130903211, null);

		TextView tagText = (TextView) vi.findViewById(R.id.galleryTagNameText);

		if (this.activity.darkTheme) {
			tagText.setTextColor(this.activity.getResources().getColor(2131230721));
		} else {
			tagText.setTextColor(this.activity.getResources().getColor(2131230721));
		}

		// Only the row at the current page index gets the highlight background and the second text
		// color.
		if (position == this.activity.page) {
			LinearLayout tagTextLayout = (LinearLayout) vi.findViewById(R.id.galleryTagNameLayout);
			tagTextLayout.setBackgroundColor(this.activity.getResources().getColor(2131230732));
			tagText.setTextColor(this.activity.getResources().getColor(2131230720));
		}

		Album a = (Album) this.getItem(position);

		int count;

		// Owners see getPicCount() and others see getPublicPicCount(); for example, a title Trips
		// with a count of 12 renders as Trips(12).
		if (this.activity.isUserOwner) {
			count = a.getPicCount();
		} else {
			count = a.getPublicPicCount();
		}

		TextView textliked = (TextView) vi.findViewById(R.id.galleryTagNameText);

		textliked.setText(a.getTitle() + "(" + count + ")");

		return vi;
	}
}
