/*
 * Draws a trail stroke that links each new touch point back to up to seven recent points with
 * straight spokes. Coordinates are offset and scaled before use. Each move draws its spokes
 * straight onto the supplied canvas, and the accumulated path is saved on endStroke so drawAll can
 * replay every stroke with the shared paint. The static base width and alpha hold the values of
 * the last brush constructed.
 */
package garteto.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.TypedValue;

import java.util.ArrayList;

public class TrailBrush implements Brush {
    private static int baseWidth = 10;
    private static int baseAlpha = 200;
    private int alpha = 200;
    private float scale = 1.0f;
    private Canvas canvas;
    private Paint paint;
    private Path path;
    private ArrayList savedPaths;
    private ArrayList recentPoints;
    private float strokeWidth;
    private final int maxPoints = 8;
    private int color;
    private float offsetY;
    private float offsetX;

    public TrailBrush(final Context context, final Canvas canvas, final int color, final float n, final int alpha, final float scale, final float offsetX, final float offsetY) {
        this.savedPaths = new ArrayList();
        this.recentPoints = new ArrayList();
        this.strokeWidth = 0.5f;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.canvas = canvas;
        this.alpha = alpha;
        this.color = color;
        // The width argument is divided by 20 before dip conversion, so a width of 10 becomes a
        // 0.5 dip line.
        this.strokeWidth = n / 20.0f;
        TrailBrush.baseWidth = (int)n;
        TrailBrush.baseAlpha = this.alpha;
        (this.paint = new Paint()).setDither(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.strokeWidth, context.getResources().getDisplayMetrics()));
        this.paint.setColor(this.color);
        this.paint.setAlpha(this.alpha);
        this.paint.setAntiAlias(true);
        this.path = new Path();
    }

    @Override
    public void startStroke(final float n, final float n2) {
        final float n3 = (n - this.offsetX) * this.scale;
        final float n4 = (n2 - this.offsetY) * this.scale;
        // Clearing the history stops a new stroke from linking back to points of the previous one.
        this.recentPoints.clear();
        final Point element = new Point();
        // Points are truncated to whole pixels, so spokes end at integer positions even when the
        // scaled input is fractional.
        element.x = (int)n3;
        element.y = (int)n4;
        this.recentPoints.add(element);
        this.path.reset();
        this.path.moveTo(n3, n4);
    }

    @Override
    public void continueStroke(final float n, final float n2) {
        final float scale = (n - this.offsetX) * this.scale;
        final float scale2 = (n2 - this.offsetY) * this.scale;
        final Path path = new Path();
        path.moveTo(scale, scale2);
        this.path.lineTo(scale, scale2);
        this.path.moveTo(scale, scale2);
        final Point element = new Point();
        element.x = (int)scale;
        element.y = (int)scale2;
        this.recentPoints.add(element);
        // Once the list reaches 8 the oldest point is dropped, leaving at most 7 including the
        // newest.
        if (this.recentPoints.size() >= 8) {
            this.recentPoints.remove(0);
        }
        // Each spoke is drawn from the current point to a recent point, and the pen then jumps
        // back, so both paths form a fan rather than a connected line.
        for (int i = 0; i < this.recentPoints.size(); ++i) {
            this.path.lineTo(((Point) this.recentPoints.get(i)).x, ((Point) this.recentPoints.get(i)).y);
            path.lineTo(((Point) this.recentPoints.get(i)).x, ((Point) this.recentPoints.get(i)).y);
            this.path.moveTo(scale, scale2);
            path.moveTo(scale, scale2);
        }
        this.canvas.drawPath(path, this.paint);
    }

    @Override
    public void endStroke() {
        // The snapshot is taken before reset; otherwise the stroke would be lost to drawAll.
        this.commitPath();
        this.path.reset();
    }

    private void commitPath() {
        this.savedPaths.add(new Path(this.path));
    }

    @Override
    public void drawAll(final Canvas canvas) {
        for (int i = 0; i < this.savedPaths.size(); ++i) {
            canvas.drawPath((Path) this.savedPaths.get(i), this.paint);
        }
    }

    public static int getBaseWidth() {
        return TrailBrush.baseWidth;
    }

    public static int getBaseAlpha() {
        return TrailBrush.baseAlpha;
    }

    @Override
    public void setAlpha(final int n) {
        // Changes the shared paint, so later drawAll calls redraw every saved stroke at the new
        // alpha.
        this.paint.setAlpha(n);
    }

    @Override
    public void setWidth(final int n) {
    }
}
