/*
 * Adapts the album names held by a FacebookChooseAlbumActivity to a list view. Every call reads
 * the activity's current albumNames array, and the adapter keeps no copy of its own.
 */
package com.taldetor.android.facebook.upload;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldetor.android.R;

public class AlbumListAdapter extends BaseAdapter {	
	final FacebookChooseAlbumActivity activity;

	public AlbumListAdapter(FacebookChooseAlbumActivity activity){ this.activity = activity; }

	@Override
	public View getView(int i, View view, ViewGroup vg) {
		// Each call inflates a fresh row with the context in activity.activity and writes the
		// album at position i into its name field. The index i must lie within albumNames.
		View rowView = LayoutInflater.from(activity.activity).inflate(R.layout.facebook_upload_album_row, null);
		
		TextView albumView = (TextView)rowView.findViewById(R.id.facebook_upload_album_row_name);
		albumView.setText(activity.albumNames[i]);
		
		return rowView;
	}
	
	@Override
	public final int getCount() {
		return this.activity.albumNames.length;
	}

	@Override
	public final Object getItem(int i) {
		return this.activity.albumNames[i];
	}

	@Override
	public final long getItemId(int i) {
		// The position doubles as the id, so ids run from 0 to getCount() - 1.
		return i;
	}
}
