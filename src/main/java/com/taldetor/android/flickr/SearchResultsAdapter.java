/*
 * List adapter over the activity's photo title strings. Each row is inflated from a template and
 * shows its title. The row whose position equals the activity's selectedIndex gets the selection
 * background and different text colour. Item ids are simply the positions.
 */
package com.taldetor.android.flickr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class SearchResultsAdapter extends BaseAdapter {
	/**
	 * Refers to the same list that was passed in rather than a copy, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList items;
	final FlickrSearchImagesActivity activity;

	public SearchResultsAdapter(
			FlickrSearchImagesActivity flickrSearchImagesActivity,
			ArrayList photoTitles) {
		super();
		activity = flickrSearchImagesActivity;
		items = photoTitles;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = activity.context.getLayoutInflater();
		View v = mInflater.inflate(R.layout.flickr_search_results_item_template, null);

		TextView textView = (TextView) v.findViewById(R.id.flickr_search_item_text);
		textView.setText((CharSequence) items.get(position));
		textView.setTextColor(activity.getResources().getColor(R.color.flickr_list_view_item_text));

		// Highlight the currently selected item
		if (position == activity.selectedIndex) {
			((LinearLayout) v.findViewById(R.id.flickr_search_item_container))
					.setBackgroundColor(activity.getResources().getColor(
							R.color.flickr_items_selection_background));
			// Replaces the normal text colour set above with a fixed opaque colour for the
			// selected row only.
			textView.setTextColor(0xff252525);
		}

		return v;
	}
}
