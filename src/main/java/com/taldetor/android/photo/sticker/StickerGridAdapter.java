/*
 * Grid adapter that lists every sticker icon in StickerIcons, with each item's id equal to its
 * position. Each cell view is inflated once and then reused. The icon is set directly from its
 * resource, and if that runs out of memory it is decoded again at smaller sample sizes.
 */
package com.taldetor.android.photo.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taldetor.android.photo.ImageExportSettings;

public class StickerGridAdapter extends BaseAdapter {
	final SelectStickerActivity activity;

    public StickerGridAdapter(SelectStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
    	return StickerIcons.iconResIds.length;
    }

    @Override
    public final long getItemId(int i) {
    	return i;
    }

    @Override
    public final Object getItem(int i) {
    	return StickerIcons.iconResIds[i];
    }

    //@formatter:off
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null)
			view = LayoutInflater.from(activity).inflate(R.layout.sticker_select_grid_item, null);
		// This changes only the activity's shared decode options; the fallback decoding below
		// builds its own options.
		if (ImageExportSettings.sampleSize == 2)
			activity.decodeOptions.inSampleSize = 2;

		ImageView image = (ImageView) view.findViewById(R.id.image);
		Bitmap bitmap = null;
        
    	// we may be asking for a lot of memory
    	try {
    		image.setImageResource(StickerIcons.iconResIds[position]);
    		// A successful direct load skips the fallback decoding.
    		return view;
        } catch (OutOfMemoryError e) {
        }
        
        // clearly we were not asking for that little memory
        // Let's keep trying with a smaller size (2, 4 ...) while there is enough memory
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        
        // Tries sample sizes 2, 3 and 4, stopping at the first non-null bitmap. If every attempt
        // fails, the view is returned without a new image.
        while (bitmap == null && options.inSampleSize <= 4) {
            try {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), StickerIcons.iconResIds[position], options);
                image.setImageBitmap(bitmap);
                
                options.inSampleSize++;
            } catch (OutOfMemoryError e) {
                options.inSampleSize++;
            }
        }
        return view;
    }
    //@formatter:on
}
