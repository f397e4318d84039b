/*
 * Draws the bitmap scaled to fit and centred in the view, shades everything outside a crop
 * rectangle held in bitmap pixels, and lets a touch either drag the rectangle or drag one of its
 * corners. onDraw records where the bitmap landed in shown. onTouchEvent uses that, with the same
 * scale, to map touch points back to bitmap pixels, so a draw must come before the first touch.
 * lastX and lastY carry the previous touch point between events. corner holds the corner grabbed
 * by the last ACTION_DOWN, or -1 when none was.
 */
package com.taldetor.android.photo.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the image fitted to the view with a crop rectangle that moves when dragged inside and
 * resizes from its corners, keeping the aspect when one is set.
 */
class CropView extends View {
    private final Bitmap bitmap;
    /**
     * A value of 0 means no aspect is enforced; it is used when either aspect argument is not
     * positive.
     */
    private final float aspect;
    /** The crop in bitmap pixels. */
    final RectF crop = new RectF();
    private final RectF shown = new RectF();
    private final Paint framePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private float lastX, lastY;
    /**
     * The index matches the corners array in onTouchEvent: 0 top-left, 1 top-right, 2 bottom-left,
     * 3 bottom-right. resize reads an even index as a left corner and an index below 2 as a top
     * corner.
     */
    private int corner = -1;

    CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
        super(context);
        this.bitmap = bitmap;
        this.aspect = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 0;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        shadePaint.setColor(0x88000000);
        // The crop starts at 80% of each side and is then trimmed to the aspect. For a 1000x500
        // bitmap with aspect 1, w=800 and h=400. Since 800/400 > 1, w becomes 400, giving a crop
        // of 300..700 by 50..450.
        float w = bitmap.getWidth() * 0.8f, h = bitmap.getHeight() * 0.8f;
        if (aspect > 0) {
            if (w / h > aspect) {
                w = h * aspect;
            } else {
                h = w / aspect;
            }
        }
        crop.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
    }

    /** The crop rectangle rounded to whole pixels inside the bitmap. */
    Rect getCropRect() {
        Rect r = new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return r;
    }

    private float scale() {
        // The smaller ratio makes the whole bitmap fit. For a 500x500 view showing a 1000x500
        // bitmap, min(0.5, 1) = 0.5, so the bitmap is drawn at 500x250.
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = scale();
        shown.set(0, 0, bitmap.getWidth() * s, bitmap.getHeight() * s);
        // Centres the drawn bitmap; in the example above it is offset by (0, 125).
        shown.offset((getWidth() - shown.width()) / 2, (getHeight() - shown.height()) / 2);
        canvas.drawBitmap(bitmap, null, shown, null);
        RectF f = new RectF(shown.left + crop.left * s, shown.top + crop.top * s, shown.left + crop.right * s, shown.top + crop.bottom * s);
        // The bands above and below span the full width. The left and right bands only cover f.top
        // to f.bottom, so no area is shaded twice.
        canvas.drawRect(shown.left, shown.top, shown.right, f.top, shadePaint);
        canvas.drawRect(shown.left, f.bottom, shown.right, shown.bottom, shadePaint);
        canvas.drawRect(shown.left, f.top, f.left, f.bottom, shadePaint);
        canvas.drawRect(f.right, f.top, shown.right, f.bottom, shadePaint);
        canvas.drawRect(f, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float s = scale();
        // Relies on shown and the scale from the most recent onDraw.
        float x = (event.getX() - shown.left) / s, y = (event.getY() - shown.top) / s;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 30 screen pixels converted to bitmap pixels; at scale 0.5 the reach is 60.
                float reach = 30 / s;
                corner = -1;
                float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.left, crop.bottom}, {crop.right, crop.bottom}};
                // The loop does not stop at the first hit, so when a small crop puts several
                // corners within reach, the highest index wins.
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - corners[i][0]) < reach && Math.abs(y - corners[i][1]) < reach) {
                        corner = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner < 0) {
                    // Clamps the step so the crop stays inside the bitmap. With crop.left at 10, a
                    // drag of -30 moves it only -10.
                    float dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, x - lastX));
                    float dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, y - lastY));
                    crop.offset(dx, dy);
                } else {
                    // The touch point is clamped to the bitmap before it becomes the new corner.
                    resize(Math.max(0, Math.min(bitmap.getWidth(), x)), Math.max(0, Math.min(bitmap.getHeight(), y)));
                }
                invalidate();
                break;
            default:
                break;
        }
        // Updated on every event, including ACTION_DOWN, so the first move is measured from the
        // down point.
        lastX = x;
        lastY = y;
        // Returning true for ACTION_DOWN is what keeps the following move events of the gesture
        // coming to this view.
        return true;
    }

    /**
     * Moves the held corner to (x, y); the opposite corner stays where it is. With an aspect, the
     * height stops at the bitmap's edge and the width follows it.
     */
    private void resize(float x, float y) {
        float fixedX = corner % 2 == 0 ? crop.right : crop.left, fixedY = corner < 2 ? crop.bottom : crop.top;
        // Each side is kept at 16 bitmap pixels or more.
        float w = Math.max(16, Math.abs(x - fixedX)), h = Math.max(16, Math.abs(y - fixedY));
        if (aspect > 0) {
            // The height is limited by the room between the fixed edge and the bitmap edge in the
            // growing direction, and the width is then recomputed from it. Example: aspect 2, a
            // top corner with fixedY 100, and w 400 gives h=min(200, 100)=100 and w=200.
            h = Math.min(w / aspect, corner < 2 ? fixedY : bitmap.getHeight() - fixedY);
            w = h * aspect;
        }
        // A left corner grows leftward from fixedX, and a top corner grows upward from fixedY.
        float left = corner % 2 == 0 ? fixedX - w : fixedX, top = corner < 2 ? fixedY - h : fixedY;
        crop.set(left, top, left + w, top + h);
    }
}
