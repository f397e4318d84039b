/*
 * Scales a bitmap by a single factor so that it covers a target of the given size, centres it and
 * draws it into a new ARGB_8888 bitmap. Whatever extends past the target edges is cut off.
 */
package com.taldetor.android.photo.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/** Fits a bitmap to a target size by scaling it to cover the target and cutting the overflow. */
public class BitmapTransformer {
    /**
     * The scaler is applied before the fit. Without scaleUp a smaller source keeps its size and is
     * centred in the target. With recycle the source is recycled when a new bitmap was made.
     */
    public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight, boolean scaleUp, boolean recycle) {
        // A null source gives a null result with no bitmap made.
        if (source == null) {
            return null;
        }
        // Taking the larger ratio makes the source cover both dimensions: a 400x200 source into
        // 100x100 gives max(0.25, 0.5) = 0.5, which scales it to 200x100.
        float scale = Math.max((float) targetWidth / source.getWidth(), (float) targetHeight / source.getHeight());
        // With the factor capped at 1, a small source stays at its own size and the rest of the
        // target is left as created.
        if (!scaleUp && scale > 1f) {
            scale = 1f;
        }
        // The caller's matrix is copied, so it is not changed, and the fit is post-applied after
        // it; the factor and offsets come from the source's own size.
        Matrix matrix = scaler != null ? new Matrix(scaler) : new Matrix();
        matrix.postScale(scale, scale);
        // Centring offsets: the 200x100 example shifts by (100 - 200) / 2 = -50 horizontally and 0
        // vertically, cutting 50 px from each side.
        matrix.postTranslate((targetWidth - source.getWidth() * scale) / 2f, (targetHeight - source.getHeight() * scale) / 2f);
        Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        // Bitmap filtering smooths the result when the scale is not 1.
        new Canvas(target).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (recycle && target != source) {
            source.recycle();
        }
        return target;
    }
}
