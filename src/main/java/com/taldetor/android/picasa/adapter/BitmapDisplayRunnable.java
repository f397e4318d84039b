/*
 * Shows a downloaded bitmap in an image view; it must run on the UI thread.
 */
package com.taldetor.android.picasa.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class BitmapDisplayRunnable implements Runnable
{
    public ImageView imageView;
    public Bitmap bitmap;
    
    public BitmapDisplayRunnable(final ImageView imageView, final Bitmap bitmap) {
        super();
        this.imageView = imageView;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        final BitmapDrawable backgroundDrawable = new BitmapDrawable(this.bitmap);
        // The placeholder set as the image bitmap is cleared, and the download is shown as the
        // background drawable instead.
        this.imageView.setImageBitmap(null);
        this.imageView.setBackgroundDrawable(backgroundDrawable);
    }
}
