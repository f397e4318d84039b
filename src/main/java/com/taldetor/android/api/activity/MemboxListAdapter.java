/*
 * Adapts the members of the owning manage screen's membox to list rows. Count and items are read
 * from owner.membox on every call, so once the adapter is notified the list follows changes to
 * that object. Each row shows the member's name, a visible add button and an avatar that loads on
 * its own thread. The row's tool view gets a ToolbarSeekListener built with the row position.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import garteto.social.Member;
import garteto.util.NetworkUtils;

public class MemboxListAdapter extends BaseAdapter {
    final MemboxManageActivity owner;
    private Activity context;

    public MemboxListAdapter(MemboxManageActivity activity, Activity context) {
        owner = activity;
        this.context = context;
    }

    /**
     * Returns 0 when there is no membox or its user list is null, so the list shows no rows.
     */
    public int getCount() {
        if(owner.membox != null && owner.membox.getUsers() != null)
            return owner.membox.getUsers().size();
        else
            return 0;
    }

    /**
     * Returns null in exactly the cases where getCount returns 0.
     */
    public Member getItem(int position) {
        if(owner.membox != null && owner.membox.getUsers() != null)
            return owner.membox.getUsers().get(position);
        else
            return null;
    }

    /**
     * Unlike getCount and getItem, this reads the users without a null check. It relies on being
     * asked only for positions below getCount.
     */
    public long getItemId(int position) {
        return owner.membox.getUsers().get(position).getId();
    }

    public View getView(int position, View convertView, final ViewGroup parent) {

        // getView has the same precondition: the membox and its users must be set, and the
        // position must be in range.
        final Member user = owner.membox.getUsers().get(position);

        View view = convertView;
        // A recycled row view is reused as is; a new one is inflated, with no parent, only when
        // none is given.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.member_item, null);
        }

        final View tool = view.findViewById(R.id.tool);
        final ImageView photo = (ImageView) view.findViewById(R.id.avatar);
        TextView authorName = (TextView) view.findViewById(R.id.author_name);
        View addButton = view.findViewById(R.id.add_button);
        // The add button is made visible on every bind, so a recycled row always shows it.
        addButton.setVisibility(View.VISIBLE);
        authorName.setText(user.getName());

                Drawable drawable = null;
                // The row's member is kept on the image, so a download for a member this recycled
                // row no longer shows is not set.
                photo.setTag(user);
                // An avatar that is null, empty or the literal text "null" counts as missing and
                // gets the default drawable at once, with no thread.
                if (user.getAvatar() == null || user.getAvatar().equals("null") || user.getAvatar().equals("")) {
                    drawable = owner.getResources().getDrawable(R.drawable.default_avatar);
                } else {
                    // The avatar downloads off the UI thread and is set back on it. A thrown error
                    // and a null result both fall back to the default avatar, so the row always
                    // gets a drawable.
                    new Thread() {
                        public void run() {
                            Drawable drawable = null;
                            try {
                                drawable = NetworkUtils.loadDrawable(user.getAvatar(), true, "Taldetor/.cache");
                            } catch (Exception e) {
                                drawable = null;
                            }
                            if (drawable == null) {
                                drawable = owner.getResources().getDrawable(R.drawable.default_avatar);
                            }
                            final Drawable loaded = drawable;
                            owner.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (photo.getTag() == user) {
                                        photo.setBackgroundDrawable(loaded);
                                    }
                                }
                            });
                        }
                    }.start();
                }
                // For a remote avatar, drawable is still null here, so the background is cleared
                // until the download lands. This keeps a recycled row from showing the previous
                // member's picture.
                photo.setBackgroundDrawable(drawable);

        // A new listener is attached on each bind, so a click carries this row's current position
        // rather than the one the recycled view had before.
        tool.setOnClickListener(new ToolbarSeekListener(this, position));

        return view;
    }

}
