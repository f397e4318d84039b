/*
 * Draws a feathered stroke: a smoothed main path plus, at each move, a short vertical bristle line
 * with random alpha, length and width. Touch coordinates are shifted by the offsets and multiplied
 * by the scale before use. Each move draws straight onto the supplied canvas, while drawAll
 * replays the saved main paths and every bristle onto another canvas. The static base width and
 * alpha are shared by all instances and hold the values of the last brush constructed.
 */
package garteto.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Random;

public class FeatherBrush implements Brush {
    private static int baseWidth = 15;
    private static int baseAlpha = 140;
    private float scale = 1.0f;
    private Canvas canvas;
    private Paint paint;
    private Context context;
    private Path path;
    private ArrayList savedPaths;
    private ArrayList strokePaths;
    private ArrayList strokePaints;
    private float strokeWidth;
    private int alpha;
    private int color;
    private int jitter;
    private float lastX;
    private float lastY;
    private float offsetY;
    private float offsetX;

    public FeatherBrush(final Context context, final Canvas canvas, final int color, final float strokeWidth, final int alpha, final float scale, final float offsetX, final float offsetY) {
        this.savedPaths = new ArrayList();
        this.strokePaths = new ArrayList();
        this.strokePaints = new ArrayList();
        this.strokeWidth = 12.0f;
        this.alpha = 125;
        this.color = 0;
        this.jitter = 200;
        this.color = color;
        this.scale = scale;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
        this.canvas = canvas;
        this.context = context;
        // The requested width is scaled and turned into pixels here, then converted from dip again
        // when the paint width is set below; with density 2, width 10 and scale 1 this gives 20,
        // then a paint width of 40.
        this.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth  * scale, context.getResources().getDisplayMetrics());
        (this.paint = new Paint()).setDither(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)FeatherBrush.baseWidth, context.getResources().getDisplayMetrics()));
        this.paint.setAlpha(FeatherBrush.baseAlpha);
        this.paint.setColor(this.color);
        this.paint.setAntiAlias(true);
        this.path = new Path();
        this.alpha = alpha;
        FeatherBrush.baseAlpha = this.alpha;
        // These lines override the earlier alpha and width: the main paint ends fully opaque, and
        // the static values take this brush's alpha and raw width.
        this.paint.setAlpha(255);
        FeatherBrush.baseWidth = (int)strokeWidth;
        this.paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.strokeWidth, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void startStroke(final float n, final float n2) {
        // Example: touch x 110 with offsetX 10 and scale 2 maps to 200.
        final float n3 = (n - this.offsetX) * this.scale;
        final float n4 = (n2 - this.offsetY) * this.scale;
        this.path.reset();
        this.path.moveTo(n3, n4);
        this.lastX = n3;
        this.lastY = n4;
    }

    @Override
    public void continueStroke(final float n, final float n2) {
        final float n3 = (n - this.offsetX) * this.scale;
        final float n4 = (n2 - this.offsetY) * this.scale;
        final Random random = new Random();
        // Uses the previous point as the control point and the midpoint as the end, so the path
        // trails the finger by half a segment and corners come out rounded.
        this.path.quadTo(this.lastX, this.lastY, (this.lastX + n3) / 2.0f, (this.lastY + n4) / 2.0f);
        final Path path = new Path();
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(this.color);
        // Alpha lies between two fifths and four fifths of the brush alpha, plus one; with alpha
        // 125 that gives 51 up to 100.
        paint.setAlpha((int)(this.alpha * 2 / 5 + random.nextFloat() * 2.0f * this.alpha / 5.0f + 1.0f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        path.moveTo(n3, n4 + 3.0f);
        // The bristle runs from 3 units below the point down to a random depth of up to jitter
        // (200) units below it.
        path.lineTo(n3, random.nextFloat() * this.jitter + n4);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, random.nextFloat() * (this.strokeWidth * 2.0f / 3.0f + 1.0f), this.context.getResources().getDisplayMetrics()));
        // Bristle paths and paints are appended together, which keeps the two lists index-aligned
        // for drawAll.
        this.strokePaths.add(path);
        this.strokePaints.add(paint);
        this.canvas.drawPath(this.path, this.paint);
        this.canvas.drawPath(path, paint);
        this.lastX = n3;
        this.lastY = n4;
    }

    @Override
    public void endStroke() {
        // The snapshot is taken before reset clears the live path.
        this.commitPath();
        this.path.lineTo(this.lastX, this.lastY);
        this.canvas.drawPath(this.path, this.paint);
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
        for (int j = 0; j < this.strokePaths.size(); ++j) {
            canvas.drawPath((Path) this.strokePaths.get(j), (Paint) this.strokePaints.get(j));
        }
    }

    public static int getBaseWidth() {
        return FeatherBrush.baseWidth;
    }

    public static int getBaseAlpha() {
        return FeatherBrush.baseAlpha;
    }

    @Override
    public void setAlpha(final int alpha) {
        // Changes only the stored bristle paints; the main paint keeps full opacity.
        for (int i = 0; i < this.strokePaints.size(); ++i) {
            ((Paint) this.strokePaints.get(i)).setAlpha(alpha);
        }
    }

    @Override
    public void setWidth(final int n) {}
}
