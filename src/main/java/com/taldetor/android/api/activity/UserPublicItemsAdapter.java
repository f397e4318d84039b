/*
 * List adapter that builds one row view per User and keeps it in its own array, ignoring
 * convertView. Each new row shows the user's name and starts a ViewDrawableLoadThread to fill in
 * the picture in the background.
 */
package com.taldetor.android.api.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import garteto.model.User;

class UserPublicItemsAdapter extends ArrayAdapter {
	final UserPublicProfileActivity activity;
	private View[] itemViews = new View[0];

	public UserPublicItemsAdapter(UserPublicProfileActivity activity, Context context, int textViewResourceId, ArrayList objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
	}

	public boolean hasStableIds() {
		return true;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		String text = "";

		// When the item count changes, the whole array is replaced, so every row is rebuilt and
		// its picture loaded again; for example going from 5 to 6 users recreates all six rows.
		if (getCount() != this.itemViews.length) {
			this.itemViews = new View[getCount()];
		}

		// A stored row is returned unchanged, so a different user at the same position keeps the
		// old name and picture until the count changes.
		if (this.itemViews[position] == null) {
			this.itemViews[position] = this.activity.getLayoutInflater().inflate(R.layout.api_activity_user_public_thumb_item, null);
			View view = this.itemViews[position];
			User user = (User) getItem(position);

			ViewDrawableLoadThread thread = new ViewDrawableLoadThread(this, user, view);
			thread.start();
			text = text + user.getName();

			((TextView)this.itemViews[position].findViewById(R.id.title_view)).setText(text);
		}

		return itemViews[position];
	}
}
