/*
 * Adapter that reads straight from the owning WordpressPostTagActivity's tags list without copying
 * it, so it always reflects that list; item ids are just the positions.
 */
package com.taldetor.android.wordpress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The tag grid's adapter: one text cell per tag, in the order of the tags list.
 */
class BlendModeListener extends BaseAdapter {
    final WordpressPostTagActivity owner;

    BlendModeListener(WordpressPostTagActivity wordpresspostactivity) {
        owner = wordpresspostactivity;
    }

    @Override
    public int getCount() {
        return owner.tags.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new plain TextView is
        // made with the activity as context.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(owner);
        // Every entry of tags must be a String; any other type throws ClassCastException here.
        cell.setText((String) owner.tags.get(position));
        return cell;
    }
}
