/*
 * Adapter over the host activity's availableMemboxes that turns each Group into a row showing its
 * name and an icon chosen by its kind. Count, item and id are read live from that list, so the
 * activity must call notifyDataSetChanged after changing it. Tapping a row hands this adapter and
 * the row's position to GalleryViewItemClickListener2.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.taldetor.android.R;
import garteto.social.Group;

public class AddToMemboxAdapter extends BaseAdapter {

	final AddToMemboxActivity activity;
	private Activity context;

	public AddToMemboxAdapter(AddToMemboxActivity addtomemboxactivity, Activity a) {
		activity = addtomemboxactivity;
		context = a;
	}

	@Override
	public final int getCount() {
		return activity.availableMemboxes.size();
	}

	@Override
	public final Object getItem(int i) {
		return activity.availableMemboxes.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// The id is the position itself, so an item's id changes when earlier items are removed.
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		Group m = (Group) activity.availableMemboxes.get(position);
		
		View gridElement = LayoutInflater.from(context).inflate(R.layout.membox_list_item, null);
		TextView imageTitle = (TextView) gridElement.findViewById(R.id.itemTitle);
		imageTitle.setText(m.getName());
		ImageView imageThumb = (ImageView) gridElement.findViewById(R.id.itemImage);
		
		// Kind 1 gets the directory drawable and kind 2 the member drawable; any other kind keeps
		// the layout's default background.
		if(m.getKind() == 1) {
			imageThumb.setBackgroundResource(R.drawable.directory);
		} else if(m.getKind() == 2){
			imageThumb.setBackgroundResource(R.drawable.member);
		}
		gridElement.setClickable(true);
		gridElement.setOnClickListener( new GalleryViewItemClickListener2(this, position));
		return gridElement;
	}
}
