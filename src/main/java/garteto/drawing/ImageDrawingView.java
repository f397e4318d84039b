/*
 * Sizes the drawing to a photo decoded by BitmapLoader and paints the photo over the background
 * colour, beneath the strokes, so saves and exports include it.
 */
package garteto.drawing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;

import garteto.util.BitmapLoader;

/** A drawing over a photo (a buffer, or else the file at path, turned by degree), at most 1024 pixels a side. */
public class ImageDrawingView extends BlankDrawingView {
    private Bitmap photo;

    public ImageDrawingView(Activity activity, String path, HashMap buffer, int degree) {
        // When both are given, the buffer is used instead of the path.
        this(activity, buffer != null ? BitmapLoader.decodeBitmap(buffer, 1024, 1024, degree) : BitmapLoader.decodeBitmap(path, 1024, 1024, degree));
    }

    private ImageDrawingView(Activity activity, Bitmap photo) {
        super(activity, photo.getWidth(), photo.getHeight());
        this.photo = photo;
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        super.drawBackground(canvas);
        // Drawn after the colour, which shows only where the photo is transparent.
        canvas.drawBitmap(photo, 0, 0, null);
    }

    @Override
    public void release() {
        super.release();
        photo.recycle();
    }
}
