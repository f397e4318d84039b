/*
 * List adapter that reads the activity's memboxes list live on every call. Each row shows the
 * group name with a photo-count suffix, colours an indicator by kind, and gets a click listener
 * that carries its position.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garteto.social.Group;

public class UserPublicProfileAdapter extends BaseAdapter {
	final UserPublicProfileActivity activity;
	private Activity context;

	public UserPublicProfileAdapter(UserPublicProfileActivity activity, Activity context) {
		this.activity = activity;
		this.context = context;
	}

	public boolean hasStableIds() {
		return true;
	}

	public final int getCount() {
		return this.activity.memboxes.size();
	}

	public final Object getItem(int position) {
		return this.activity.memboxes.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		String str = "";

		// A position past the current list size returns null instead of throwing.
		if (position >= this.activity.memboxes.size()) {
			return null;
		}

		Group group = (Group)this.activity.memboxes.get(position);
		int groupItems = 0;
		if (group.getPhotos() != null) {
			groupItems = group.getPhotos().size();
		}

		// With zero photos, or a null photo list, the suffix is the empty-list text in
		// parentheses; with 3 photos it is "  (3" followed by the plural text and ")".
		if (groupItems == 0) {
			str = " (" + this.activity.getString(R.string.api_membox_list_items_empty) + ") ";
		}
		if (groupItems > 0) {
			str = "  (" + groupItems + (groupItems == 1 ? this.activity.getString(R.string.api_membox_list_item_single) : this.activity.getString(R.string.api_membox_list_items_many)) + ")";
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.api_activity_membox_list_item, null);
		}

		((TextView) convertView.findViewById(R.id.membox_name)).setText(group.getName() + str);

		View indicator = convertView.findViewById(R.id.membox_visibility_indicator);
		// Kind 1 gets the red icon and kind 2 the blue one; any other kind keeps whatever
		// background a recycled convertView already had.
		if (group.getKind() == 1)
			indicator.setBackgroundResource(R.drawable.membox_icon_red);
		else if (group.getKind() == 2)
			indicator.setBackgroundResource(R.drawable.membox_icon_blue);

		convertView.setClickable(true);
		// A new listener is set on every bind, so a recycled view always reports its current
		// position.
		convertView.setOnClickListener(new UserPublicItemClickListener(this, position));
		return convertView;
	}
}
