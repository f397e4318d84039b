/*
 * Zooms and pans a rectangle with two fingers. One shared instance keeps the last finger distance
 * and midpoint between calls, so only one pinch is tracked at a time. Each move scales the
 * rectangle by the change in distance, clamped against the original's width, and re-anchors it at
 * the new midpoint.
 */
package garteto.gesture;

import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Two-finger pinch: scales the displayed rectangle about the fingers' midpoint, keeping its size
 * between min and max times the original rectangle.
 */
public class PinchZoomHandler {
    private static final PinchZoomHandler instance = new PinchZoomHandler();
    private float lastDistance = -1;
    private float lastMidX;
    private float lastMidY;

    public static PinchZoomHandler getInstance() {
        return instance;
    }

    /**
     * True while two fingers are down (the event is the pinch's); display is changed in place.
     */
    public boolean handleTouch(MotionEvent event, RectF display, RectF original, float max, float min) {
        int action = event.getActionMasked();
        // The pinch ends here; the return tells whether a pinch was in progress, so the caller can
        // consume its last event.
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            boolean wasPinching = lastDistance > 0;
            lastDistance = -1;
            return wasPinching;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        // The first two-finger event only records the distance and midpoint; lastDistance above 0
        // keeps the division defined.
        if (lastDistance > 0 && distance > 0) {
            float scale = distance / lastDistance;
            float ratio = display.width() * scale / original.width();
            // With width 300, original 100 and max 3, fingers moving from 100 to 120 px apart give
            // ratio 3.6, so scale drops to 1.0.
            if (ratio > max)
                scale = max * original.width() / display.width();
            if (ratio < min)
                scale = min * original.width() / display.width();
            // Each edge keeps its scaled offset from the midpoint: left 0, old midpoint 50, new
            // midpoint 60 and scale 2 give left -40.
            display.set(midX - (lastMidX - display.left) * scale, midY - (lastMidY - display.top) * scale,
                    midX - (lastMidX - display.right) * scale, midY - (lastMidY - display.bottom) * scale);
        }
        lastDistance = distance;
        lastMidX = midX;
        lastMidY = midY;
        return true;
    }
}
