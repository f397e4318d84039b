/*
 * The bubble rectangle and tail tip are the shared state: onTouch edits them, draw renders them,
 * and setPosition and scaleAround convert them between screen and image pixels. draw rebuilds the
 * outline path on every call. Every touch event must pass through onTouch, since the previous
 * event's position drives the move offsets.
 */
package com.taldetor.android.photo.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.HashMap;

/**
 * A speech bubble over the photo: its text inside a shape from CalloutStyles, with a pointer whose
 * tip can be dragged. Dragging the bubble moves it and dragging its lower right corner resizes it.
 */
public class CalloutTool {
    private HashMap style;
    private String text;
    private boolean selected;
    private final float density;
    final RectF bubble = new RectF();
    float tipX, tipY;
    private float strokeWidth;
    /**
     * Part held by the current drag: 0 none, 1 tail tip, 2 resize corner, 3 whole bubble.
     */
    private int grab;
    private float lastX, lastY;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalloutTool(Context context, int[] colors, HashMap style, String text, int width, int height, int centerX, int centerY, boolean selected, int index) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.selected = selected;
        bubble.set(centerX - width / 2f, centerY - height / 2f, centerX + width / 2f, centerY + height / 2f);
        // The tip starts a quarter width in from the left and one height below the bottom: a 200
        // by 100 bubble centred at (300, 300) puts it at (250, 450).
        tipX = bubble.left + width / 4f;
        tipY = bubble.bottom + height;
        strokeWidth = 2 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        update(colors, style, text, index);
    }

    public void update(int[] colors, HashMap style, String text, int index) {
        this.style = style;
        this.text = text == null ? "" : text;
        fillPaint.setColor(colors[0]);
        borderPaint.setColor(colors[1]);
        textPaint.setColor(colors[2]);
    }

    private boolean hasTail() {
        return Boolean.TRUE.equals(style.get("tail"));
    }

    public boolean onTouch(MotionEvent event) {
        float x = event.getX(), y = event.getY(), reach = 24 * density;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Hit tests run in the order tip, corner, body, each within 24 dp, so where they
                // overlap the tip wins; the tip is tested only for styles with a tail.
                if (hasTail() && Math.hypot(x - tipX, y - tipY) < reach) {
                    grab = 1;
                } else if (Math.hypot(x - bubble.right, y - bubble.bottom) < reach) {
                    grab = 2;
                } else {
                    grab = bubble.contains(x, y) ? 3 : 0;
                }
                // Missing every part deselects the callout; the return value tells the caller
                // whether the touch was taken.
                selected = grab != 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (grab == 1) {
                    tipX = x;
                    tipY = y;
                } else if (grab == 2) {
                    // The top-left stays fixed and the size is clamped to at least 32 by 24 dp, so
                    // dragging past the other edge cannot invert the rectangle.
                    bubble.right = Math.max(bubble.left + 32 * density, x);
                    bubble.bottom = Math.max(bubble.top + 24 * density, y);
                } else if (grab == 3) {
                    bubble.offset(x - lastX, y - lastY);
                    tipX += x - lastX;
                    tipY += y - lastY;
                }
                break;
            default:
                grab = 0;
                break;
        }
        lastX = x;
        lastY = y;
        return selected;
    }

    public void draw(Canvas canvas) {
        borderPaint.setStrokeWidth(strokeWidth);
        int shape = (Integer) style.get("shape");
        Path path = new Path();
        if (shape == CalloutStyles.OVAL || shape == CalloutStyles.THOUGHT) {
            path.addOval(bubble, Path.Direction.CW);
        } else {
            float corner = shape == CalloutStyles.BOX ? 0 : bubble.height() / 4;
            path.addRoundRect(bubble, corner, corner, Path.Direction.CW);
        }
        if (hasTail() && shape == CalloutStyles.THOUGHT) {
            // a thought trails off in three shrinking circles toward the tip
            for (int i = 1; i <= 3; i++) {
                // Circles sit a third, two thirds and all the way to the tip, with radius
                // height/6, /8 and /10: a bubble 120 high gives 20, 15 and 12.
                float t = i / 3f, r = bubble.height() / (4 + 2 * i);
                path.addCircle(bubble.centerX() + (tipX - bubble.centerX()) * t, bubble.bottom + (tipY - bubble.bottom) * t, r, Path.Direction.CW);
            }
        } else if (hasTail()) {
            Path tail = new Path();
            // The tail triangle runs from either side of the centre to the tip and is united with
            // the outline, so one border surrounds both.
            float base = bubble.width() / 8;
            tail.moveTo(bubble.centerX() - base, bubble.centerY());
            tail.lineTo(tipX, tipY);
            tail.lineTo(bubble.centerX() + base, bubble.centerY());
            tail.close();
            path.op(tail, Path.Op.UNION);
        }
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, borderPaint);
        // Text starts at half the bubble height and shrinks to fit 80% of the width: at width 200,
        // a 250-wide string at size 50 becomes 50*160/250 = 32.
        textPaint.setTextSize(bubble.height() / 2);
        float textWidth = textPaint.measureText(text);
        if (textWidth > bubble.width() * 0.8f) {
            textPaint.setTextSize(textPaint.getTextSize() * bubble.width() * 0.8f / textWidth);
        }
        canvas.drawText(text, bubble.centerX(), bubble.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        if (selected) {
            canvas.drawCircle(bubble.right, bubble.bottom, 6 * density, borderPaint);
        }
    }

    /** Moves the callout from screen pixels into the pixels of an image shown at offset and scale. */
    public void setPosition(int offsetX, int offsetY, float scale) {
        // The stroke width is divided too, which keeps its on-screen thickness: a stroke of 4 at
        // scale 0.5 becomes 8 image pixels.
        selected = false;
        bubble.set((bubble.left - offsetX) / scale, (bubble.top - offsetY) / scale, (bubble.right - offsetX) / scale, (bubble.bottom - offsetY) / scale);
        tipX = (tipX - offsetX) / scale;
        tipY = (tipY - offsetY) / scale;
        strokeWidth = strokeWidth / scale;
    }

    /** Keeps the callout on the same spot of the image when the image moves and rescales. */
    public void scaleAround(int offsetX, int offsetY, int oldOffsetX, int oldOffsetY, float scale) {
        // Each point goes from the old offset to the new one: old offset 10, new offset 20 and
        // scale 2 move an edge at 60 to (60-10)*2+20 = 120.
        bubble.set((bubble.left - oldOffsetX) * scale + offsetX, (bubble.top - oldOffsetY) * scale + offsetY,
                (bubble.right - oldOffsetX) * scale + offsetX, (bubble.bottom - oldOffsetY) * scale + offsetY);
        tipX = (tipX - oldOffsetX) * scale + offsetX;
        tipY = (tipY - oldOffsetY) * scale + offsetY;
    }
}
