/*
 * Adapter for a Gallery of background choices. Each position shows one background drawable and its
 * label inside a fixed-size frame. The drawable and label arrays are read by the same position, so
 * they must keep the same length and order. The item count comes from the drawable array alone.
 */
package com.taldetor.android.photo;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GalleryAdapter extends BaseAdapter {
    final MainActivity activity;
    /**
     * Background drawables in display order; entry i is labelled by labelIds[i].
     */
    int[] backgroundIds = {
            R.drawable.drawarea_bg_blue,
            R.drawable.drawarea_bg_fire,
            R.drawable.drawarea_bg_pink,
            R.drawable.drawarea_bg_green,
            R.drawable.drawarea_bg_yellow,
            R.drawable.drawarea_bg_gray,
            R.drawable.drawarea_bg_gray2,
            R.drawable.drawarea_bg_orange_light,
            R.drawable.drawarea_bg_black,
            R.drawable.drawarea_bg_dark_blue,
            R.drawable.drawarea_bg_blue_empty,
            R.drawable.drawarea_bg_scribble
    };
    /**
     * String resources for the labels, parallel to backgroundIds; a shorter array here would throw
     * when the gallery reaches the missing positions.
     */
    int[] labelIds = {
            R.string.back_blue,
            R.string.back_grid,
            R.string.back_pink,
            R.string.back_green,
            R.string.back_yellow,
            R.string.back_gray,
            R.string.back_gray2,
            R.string.back_orange_light,
            R.string.back_black,
            R.string.back_dark_blue,
            R.string.back_blue_empty,
            R.string.back_scribble
    };

    public GalleryAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return backgroundIds.length;
    }

    /**
     * Items carry neither an object nor an id, so callers must work by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused.
        View row = LayoutInflater.from(activity).inflate(R.layout.draw_tool_item, null);

        LinearLayout frame = new LinearLayout(activity);
        // Converts 85 by 55 dp to pixels for the current screen density, and the int casts
        // truncate. For example, at density 1.5 this gives 127.5 by 82.5, which becomes 127 by 82
        // px.
        float pxt = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, activity.getResources().getDisplayMetrics());
        float pxb = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, activity.getResources().getDisplayMetrics());
        frame.setLayoutParams(new Gallery.LayoutParams((int) pxt, (int) pxb));

        ImageView backgroundImage = (ImageView) row.findViewById(R.id.imgBackground);
        backgroundImage.setBackgroundResource(backgroundIds[position]);

        TextView backgroundText = (TextView) row.findViewById(R.id.txtBackground);
        backgroundText.setText(labelIds[position]);

        // The inflated row is wrapped in the sized frame, and the frame is what the Gallery
        // receives.
        frame.addView(row);

        return frame;
    }
}
