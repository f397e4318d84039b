/*
 * Serves the activity's toolCodes, toolIcons and toolLabels arrays as grid cells, all indexed by
 * the same position. The count comes from toolCodes, so the icon and label arrays must be at least
 * as long.
 */
package com.taldetor.android.photo.draw;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The drawing toolbar: one icon and label per tool of the activity's tool set. */
class ToolAdapter extends BaseAdapter {
    private final DrawingActivity activity;

    ToolAdapter(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.toolCodes.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the tool code at that position, not the cell view.
        return activity.toolCodes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call; the recycled convertView is not used.
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(activity.toolIcons[position]);
        cell.addView(icon);
        TextView label = new TextView(activity);
        label.setText(activity.toolLabels[position]);
        cell.addView(label);
        return cell;
    }
}
