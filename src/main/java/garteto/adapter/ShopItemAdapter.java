/*
 * Holds three parallel lists, each filled by its own add call: the FrameItem shown in a row, its
 * package id and its free item count. All three are looked up by the same position, so callers
 * must add one of each per row in the same order or the positions drift apart. getView reuses a
 * row when it can, and otherwise builds an icon-over-name layout.
 */
package garteto.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import garteto.frames.FrameItem;

/**
 * Rows of shop packages (a category's icon and name) with the package id and free item count of
 * each row.
 */
public class ShopItemAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<FrameItem> items = new ArrayList<FrameItem>();
    /**
     * Same index as items; getPositionById gives -1 for an unknown id.
     */
    private final ArrayList<String> categoryIds = new ArrayList<String>();
    private final ArrayList<Integer> freeCounts = new ArrayList<Integer>();

    public ShopItemAdapter(Context context) {
        this.context = context;
    }

    public void addItem(FrameItem item) {
        items.add(item);
    }

    public void addCategoryId(String id) {
        categoryIds.add(id);
    }

    public void addFreeCount(int count) {
        freeCounts.add(count);
    }

    /** The package id of the row. */
    public String getPackageName(int position) {
        return categoryIds.get(position);
    }

    /** How many of the package's items are free; -1 for all. */
    public int getFreeCount(int position) {
        // Unboxes the stored Integer; position must be below the number of addFreeCount calls.
        return freeCounts.get(position);
    }

    public int getPositionById(String id) {
        return categoryIds.indexOf(id);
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
        // The position doubles as the id, so ids change when rows are inserted ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has its image and text children, so only their contents are set
        // below.
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            // 64 density-independent pixels, e.g. 128 pixels at density 2.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            row.addView(new TextView(context));
        }
        FrameItem item = items.get(position);
        ((ImageView) row.getChildAt(0)).setImageDrawable(item.getIconDrawable());
        ((TextView) row.getChildAt(1)).setText(item.getName());
        return row;
    }
}
