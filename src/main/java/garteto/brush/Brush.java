/*
 * Callers feed one stroke as startStroke, any number of continueStroke calls, then endStroke;
 * drawAll repaints what was recorded onto a given canvas.
 */
package garteto.brush;

import android.graphics.Canvas;

/** A drawing brush: strokes follow the finger and can be replayed on another canvas. */
public interface Brush {
    void startStroke(float x, float y);

    void continueStroke(float x, float y);

    void endStroke();

    void drawAll(Canvas canvas);

    void setAlpha(int alpha);

    void setWidth(int width);
}
