/*
 * Paints an effect onto a copy of a picture along touch strokes. init copies the work picture into
 * the shown bitmap. startTouch, moveTouch and endTouch then trace a stroke, turning view
 * coordinates into bitmap pixels with the ratios. Each moveTouch copies a line's pixels from the
 * effected picture drawn through the shared paint, or in mode 2 from the work picture. After
 * release the canvas is gone, so strokes and restore do nothing.
 */
package garteto.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;

import java.nio.ByteBuffer;

/**
 * Brushes an effect onto a picture: the shown bitmap starts as the work picture, and each stroke
 * paints the effected picture (drawn through getPaint()'s filter) into it under a round brush.
 * Mode 2 brushes the untouched picture back instead.
 */
public class EffectController {
    /**
     * The default brush size is twice this, 80 view pixels, which init turns into 80 * xRatio
     * bitmap pixels.
     */
    private static final int BRUSH_RADIUS = 40;
    private Bitmap bitmap;
    private Bitmap source;
    private Bitmap original;
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float xRatio = 1;
    private float yRatio = 1;
    private int mode = 1;
    private int effectId;
    private View host;
    /**
     * -1 marks that no stroke is under way; moveTouch paints only after startTouch has set a
     * point.
     */
    private float lastX = -1;
    private float lastY = -1;
    private int size = BRUSH_RADIUS * 2;
    private Paint.Cap cap = Paint.Cap.ROUND;

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * effected is drawn through the paint where the brush goes; work is the picture as it is.
     * The ratios map view pixels to bitmap pixels.
     */
    public void init(Bitmap effected, Bitmap work, float xRatio, float yRatio, ByteBuffer source, View host, ByteBuffer buffer, int effectId) {
        this.source = effected;
        this.original = work;
        this.xRatio = xRatio;
        this.yRatio = yRatio;
        this.host = host;
        this.effectId = effectId;
        // Strokes go into a mutable ARGB copy, so work stays untouched for restore and for mode 2.
        bitmap = work.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        // The width follows xRatio only: with xRatio 2 the 80-pixel default becomes 160 bitmap
        // pixels.
        brush.setStrokeWidth(size * xRatio);
        brush.setStrokeCap(cap);
        brush.setStyle(Paint.Style.STROKE);
    }

    /** The brush's width in view pixels. */
    public void setSize(int size) {
        this.size = size;
        brush.setStrokeWidth(size * xRatio);
    }

    /** The brush's tip: 1 round, 2 square. */
    public void setType(int type) {
        cap = type == 2 ? Paint.Cap.SQUARE : Paint.Cap.ROUND;
        brush.setStrokeCap(cap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The paint the effect is drawn with; its colour filter is the effect. */
    public Paint getPaint() {
        return paint;
    }

    public void startTouch(int x, int y) {
        lastX = x * xRatio;
        lastY = y * yRatio;
    }

    /** Paints from the last point to this one. */
    public void moveTouch(int x, int y) {
        if (canvas == null || lastX < 0) {
            return;
        }
        // View to bitmap pixels: with ratios 2 and 1.5, a touch at (100, 40) lands at (200, 60).
        float bx = x * xRatio;
        float by = y * yRatio;
        Bitmap from = mode == 2 ? original : source;
        if (from != null && !from.isRecycled()) {
            // the effected layer as it would be drawn, then that layer through the brush
            Bitmap layer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // The layer has the shown bitmap's size and from is drawn at its origin, so each layer
            // pixel sits at the same coordinates as the shown pixel it will replace.
            new Canvas(layer).drawBitmap(from, 0, 0, mode == 2 ? null : paint);
            BitmapShader shader = new BitmapShader(layer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(new Matrix());
            brush.setShader(shader);
            // SRC replaces the pixels under the stroke, alpha included, instead of blending them
            // over what earlier strokes left.
            brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            // The 0.1 offset keeps the two ends apart when the finger has not moved.
            canvas.drawLine(lastX, lastY, bx + 0.1f, by, brush);
            brush.setShader(null);
            layer.recycle();
        }
        lastX = bx;
        lastY = by;
        if (host != null) {
            host.invalidate();
        }
    }

    public void endTouch() {
        lastX = -1;
        lastY = -1;
    }

    /** Back to the picture before any stroke. */
    public void restore() {
        if (canvas != null && original != null && !original.isRecycled()) {
            canvas.drawBitmap(original, 0, 0, null);
        }
    }

    public void clear() {
        endTouch();
        restore();
    }

    public void release() {
        // Recycling skips a source that is the same object as the shown or the work bitmap.
        if (source != null && source != bitmap && source != original) {
            source.recycle();
        }
        source = null;
        canvas = null;
    }
}
