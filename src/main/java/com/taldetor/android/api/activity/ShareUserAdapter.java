package com.taldetor.android.api.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import garteto.model.User;
import garteto.util.NetworkUtils;

/**
 * Adapter over the owner's visibleUsers list. Count, item and id are all read from that list on
 * each call, so the list must be updated before notifyDataSetChanged.
 */
public class ShareUserAdapter extends BaseAdapter {
    final MemboxShareWithActivity owner;
    private Activity context;

	public ShareUserAdapter(MemboxShareWithActivity activity, Activity context) { owner = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return owner.visibleUsers.size();
	}

	@Override
	public User getItem(int position) {
		return owner.visibleUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is narrowed to int and then widened back to long, so ids beyond int range would
		// not survive.
		return owner.visibleUsers.get(position).getId().intValue();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v = view;
		final User usr = owner.visibleUsers.get(position);

		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(context);
			v = vi.inflate(R.layout.membox_share_item, null);
		}

		CheckBox chkBox = (CheckBox) v.findViewById(R.id.membox_share_item_check);

		// The check, the listener and the map entry are set again on every bind, because a
		// recycled row still carries the previous position's state and listener.
		chkBox.setOnCheckedChangeListener(null);
		chkBox.setChecked(owner.isUserSelected(usr.getId().intValue()));
		chkBox.setOnCheckedChangeListener(new ItemCheckedChangeListener(this, position));
		owner.userPermissions.put(usr.getId(), chkBox);

		v.findViewById(R.id.membox_share_item_all).setOnClickListener(new ItemCheckClickListener(this, chkBox, position));

		Drawable d = null;
		final ImageView image = (ImageView) v.findViewById(R.id.membox_share_thumbnail_img);
		// The row's user is kept on the image, so a download for a user this recycled row no
		// longer shows is not set.
		image.setTag(usr);

		// A literal "null" string or an empty URL counts as no photo. A load that throws or
		// returns null also falls back to app_icon. The photo downloads off the UI thread and is
		// set back on it.
		if(usr.getAvatar() != null && !usr.getAvatar().equals("null") && !usr.getAvatar().equals("")) {
			new Thread() {
				public void run() {
					Drawable d = null;
					try {
						d = NetworkUtils.loadDrawable(usr.getAvatar(), true, "Sampleapp/.cache");
					} catch (Exception e) {
					}

					if(d == null) {
						d = owner.getResources().getDrawable(R.drawable.app_icon);
					}
					final Drawable loaded = d;
					owner.runOnUiThread(new Runnable() {
						public void run() {
							if (image.getTag() == usr) {
								image.setBackgroundDrawable(loaded);
							}
						}
					});
				}
			}.start();
		} else {
			d = owner.getResources().getDrawable(R.drawable.app_icon);
		}


		image.setBackgroundDrawable(d);

		TextView txtUsername = (TextView) v.findViewById(R.id.membox_share_item_txt);
		txtUsername.setText(usr.getUsername());

		return v;
	}
}
