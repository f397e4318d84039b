/*
 * Adapter for the tool list in FrameTables. The count and items come from orderIds, while each
 * row's name and icon come from effectNames and iconIds at the same position, so those tables must
 * be at least as long as orderIds.
 */
package com.taldetor.android.photo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import garteto.frames.FrameTables;

public class ToolAdapter extends BaseAdapter {
    final MainActivity activity;

    public ToolAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return FrameTables.orderIds.length;
    }

    @Override
    public Object getItem(int position) {
        return FrameTables.orderIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;

        // A new row is inflated and filled only when no view is offered for reuse.
        if (convertView == null) {

            row = LayoutInflater.from(activity).inflate(R.layout.border_item_row, null);

            ImageView image = (ImageView) row.findViewById(R.id.imgToolIcon);

            TextView text = (TextView) row.findViewById(R.id.txtToolName);
            text.setText(FrameTables.effectNames[position]);

            image.setImageResource(FrameTables.iconIds[position]);

        } else {
            ((ImageView) convertView).setImageResource(FrameTables.iconIds[position]);
            row = convertView;
        }

        return row;
    }
}
