/*
 * Renders one tab row per category for the public gallery. Each row is labelled with the string at
 * the same index in activity.categories. The row is highlighted when its index equals the
 * activity's currentPage. The adapter's own list sets how many rows exist, while getView never
 * reads its items.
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

class PublicGalleryTagAdapter extends ArrayAdapter {
	final PublicGalleryActivity activity;

	public PublicGalleryTagAdapter(PublicGalleryActivity activity, Context context, int resource,
			ArrayList album) {
		super(context, resource, album);
		this.activity = activity;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh row.
		View vi = this.activity.getLayoutInflater().inflate(2130903211, null);
		TextView tagText = (TextView) vi.findViewById(R.id.galleryTagNameText);

		if (this.activity.darkTheme) {
			tagText.setTextColor(this.activity.getResources().getColor(2131230721));
		} else {
			tagText.setTextColor(this.activity.getResources().getColor(2131230721));
		}

		// Only the current page's row gets the highlight background and a fixed text color instead
		// of the themed one.
		if (position == this.activity.currentPage) {
			LinearLayout tagTextLayout = (LinearLayout) vi.findViewById(R.id.galleryTagNameLayout);
			tagTextLayout.setBackgroundColor(this.activity.getResources().getColor(2131230732));
			tagText.setTextColor(-14342875);
		}

		TextView textliked = (TextView) vi.findViewById(R.id.galleryTagNameText);
		// Labels come from activity.categories by position, not from this adapter's list, so both
		// must have the same length.
		textliked.setText((CharSequence) this.activity.categories.get(position));

		return vi;
	}
}
