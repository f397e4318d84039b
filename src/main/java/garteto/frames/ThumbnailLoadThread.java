/*
 * Fetches and decodes one item's thumbnail on its own thread, scales it to the adapter's size when
 * one is set, and posts the drawable through the ShopListener. Any failure is only logged and
 * leaves the item without a drawable.
 */
package garteto.frames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.taldetor.android.AppLog;

import java.io.InputStream;
import java.net.URL;

/** Loads one frame thumbnail from its URL and hands it to the UI thread. */
class ThumbnailLoadThread extends Thread {
    private static final String TAG = "ThumbnailLoadThread";
    final FrameAdapter adapter;
    private final FrameItem item;

    ThumbnailLoadThread(FrameAdapter adapter, FrameItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            InputStream in = new URL(this.item.getThumbnail()).openStream();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // Closed even when decoding throws.
                in.close();
            }
            // decodeStream returns null for data it cannot decode.
            if (bitmap == null) {
                AppLog.warn(TAG, "not an image: ", this.item.getThumbnail());
                return;
            }
            // Both sizes must be positive: -1 keeps the decoded size, while 120 by 90 gives
            // exactly 120 by 90 whatever the picture's aspect.
            if (this.adapter.thumbWidth > 0 && this.adapter.thumbHeight > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, this.adapter.thumbWidth, this.adapter.thumbHeight, true);
            }
            BitmapDrawable drawable = new BitmapDrawable(this.adapter.context.getResources(), bitmap);
            this.adapter.listener.postToUiThread(new ThumbnailReadyRunnable(this.adapter, this.item, drawable));
        } catch (Exception e) {
            AppLog.error(TAG, "thumbnail failed: " + this.item.getThumbnail(), e);
        }
    }
}
