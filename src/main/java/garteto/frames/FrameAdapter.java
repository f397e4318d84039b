/*
 * Backs a grid of frame items. getView shows each item's drawable, or the placeholder, and starts
 * a ThumbnailLoadThread the first time an item lacks a drawable but has a thumbnail URL. The
 * thread posts a ThumbnailReadyRunnable through the ShopListener, which stores the drawable and
 * calls notifyDataSetChanged so that getView runs again. The loading set limits this to one thread
 * per item.
 */
package garteto.frames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Grid adapter of frame thumbnails: each item's thumbnail is loaded in the background the first
 * time it is shown, and the grid is refreshed through the ShopListener once it arrives.
 */
public class FrameAdapter extends BaseAdapter {
    final Context context;
    final ShopListener listener;
    private final ArrayList<FrameItem> items;
    /**
     * Items whose load has started. Entries are never removed, so a failed load is not retried
     * while this adapter lives.
     */
    private final HashSet<FrameItem> loading = new HashSet<FrameItem>();
    private final int layoutRes;
    final int thumbWidth;
    final int thumbHeight;
    private final Drawable placeholder;

    /**
     * thumbWidth and thumbHeight of -1 keep the thumbnails at their own size; placeholder (may be
     * null) is shown until a thumbnail is loaded.
     */
    public FrameAdapter(Context context, ShopListener listener, int count, int layoutRes, int thumbWidth, int thumbHeight, Drawable placeholder) {
        this.context = context;
        this.listener = listener;
        // count is only the starting capacity; getCount reports what addItem has added.
        this.items = new ArrayList<FrameItem>(count);
        this.layoutRes = layoutRes;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.placeholder = placeholder;
    }

    public void addItem(FrameItem item) {
        // Adding an item does not notify the grid by itself.
        this.items.add(item);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(this.context).inflate(this.layoutRes, parent, false);
        FrameItem item = this.items.get(position);
        ImageView image = findImage(view);
        if (image != null) {
            // Set on every call, so a recycled view never keeps the previous item's picture.
            image.setImageDrawable(item.getIconDrawable() != null ? item.getIconDrawable() : this.placeholder);
        }
        // HashSet.add returns false for an item already in the set, so redraws of an item that is
        // loading start no second thread; items compare by identity.
        if (item.getIconDrawable() == null && item.getThumbnail() != null && this.loading.add(item)) {
            new ThumbnailLoadThread(this, item).start();
        }
        return view;
    }

    /** The item layout's image: the layout itself, or its first ImageView. */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView image = findImage(group.getChildAt(i));
                if (image != null) {
                    return image;
                }
            }
        }
        return null;
    }
}
