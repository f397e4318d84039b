/*
 * Draws finger strokes onto a transparent layer bitmap the size of the drawing, and shows that
 * layer over drawBackground, scaled by getScale and shifted by the offsets. A touch-down copies
 * the layer into base. Each move restores base and redraws the whole growing stroke. Touch-up
 * files the stroke in strokes, which undo replays after erasing the layer. The brush, symbol and
 * shape are read at touch-down, so the setters affect only later strokes, and getDrawing flattens
 * background and layer for saveToFile and prepareExport.
 */
package garteto.drawing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.taldetor.android.AccountManager;
import com.taldetor.android.AppLog;
import com.taldetor.android.R;
import com.taldetor.android.photo.textart.TextArtItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import garteto.util.BitmapLoader;
import garteto.util.DelayUtils;

/**
 * A drawing on a blank canvas of the screen's size, in a background colour: strokes, stickers or
 * shapes stamped along strokes, text art and shapes, with undo, zoom and drag (dragEnabled).
 */
public class BlankDrawingView extends View implements DrawingView {
    /**
     * When true, touches pan the view by their movement instead of drawing; setZoom re-centres and
     * discards the pan.
     */
    public static boolean dragEnabled = false;
    private static final String TAG = "DrawingView";
    /**
     * Pixels kept free below the drawing, taken off the screen height both for the default drawing
     * size and when fitting and centring it.
     */
    private static final int BOTTOM_MARGIN = 80;

    protected final Activity activity;
    private final int width, height;
    /**
     * layer holds every finished stroke plus the one in progress; base is the layer as it was when
     * the current stroke began.
     */
    private Bitmap layer, base;
    private Canvas layerCanvas;
    /**
     * SRC copies pixels as they are, transparency included, so restoring base replaces the layer
     * outright instead of blending over it.
     */
    private final Paint copyPaint = new Paint();
    private final Paint paint = new Paint();
    private int bgColor = Color.WHITE;
    private int opacity = 255;
    /**
     * 6 stamps the shape; any other value stamps the symbol, or draws a line when there is no
     * symbol.
     */
    private int drawingType = 1;
    private Bitmap symbol, shape;
    private final ArrayList<Stroke> strokes = new ArrayList<Stroke>();
    private Stroke current;
    /**
     * getScale is fitScale times zoom; the offsets place the drawing's corner on screen; touchX
     * and touchY hold the last raw touch for panning.
     */
    private float fitScale, zoom = 1f, offsetX, offsetY, touchX, touchY;

    public BlankDrawingView(Activity activity) {
        this(activity, activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels - BOTTOM_MARGIN);
    }

    protected BlankDrawingView(Activity activity, int width, int height) {
        super(activity);
        this.activity = activity;
        this.width = width;
        this.height = height;
        layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        base = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(12);
        paint.setStyle(Paint.Style.STROKE);
        setPlainMode();
        refresh();
    }

    /** What is drawn under the strokes, in drawing coordinates. */
    protected void drawBackground(Canvas canvas) {
        canvas.drawColor(bgColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(getScale(), getScale());
        canvas.clipRect(0, 0, width, height);
        drawBackground(canvas);
        canvas.drawBitmap(layer, 0, 0, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Screen to drawing coordinates: offsetX 40, scale 2 and a touch at x 240 give (240 - 40)
        // / 2 = 100.
        float x = (event.getX() - offsetX) / getScale();
        float y = (event.getY() - offsetY) / getScale();
        if (dragEnabled) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                offsetX += event.getX() - touchX;
                offsetY += event.getY() - touchY;
                invalidate();
            }
            // Recorded on every event, touch-down included, so the first move pans by its distance
            // from the touch-down.
            touchX = event.getX();
            touchY = event.getY();
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Bitmap stamp = drawingType == 6 ? shape : symbol;
                // The paint is copied so that later brush changes leave this stroke's colour,
                // width and alpha alone, including when undo replays it.
                current = new Stroke(new Paint(paint), stamp);
                current.path.moveTo(x, y);
                current.points.add(new PointF(x, y));
                new Canvas(base).drawBitmap(layer, 0, 0, copyPaint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A move or lift with no stroke begun, for instance after a gesture that started
                // while dragEnabled was set, is ignored.
                if (current == null) {
                    return true;
                }
                PointF last = current.points.get(current.points.size() - 1);
                // Minimum travel before a new point is kept: 4 pixels for lines, and half the
                // stamp's width (at least 4) for stamps so they don't pile up, so a 40-pixel stamp
                // needs 20.
                float step = current.stamp == null ? 4 : Math.max(4, current.stamp.getWidth() / 2f);
                if (Math.abs(x - last.x) >= step || Math.abs(y - last.y) >= step) {
                    // The previous point becomes the curve's control point and the midpoint its
                    // end, which smooths the line between samples.
                    current.path.quadTo(last.x, last.y, (last.x + x) / 2, (last.y + y) / 2);
                    current.points.add(new PointF(x, y));
                }
                // Restoring base first is needed because the whole stroke is drawn again below;
                // otherwise earlier parts would be painted over themselves on every move,
                // darkening translucent strokes and stacking stamps.
                layerCanvas.drawBitmap(base, 0, 0, copyPaint);
                current.draw(layerCanvas);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    current.path.lineTo(x, y);
                    strokes.add(current);
                    current = null;
                }
                invalidate();
                break;
        }
        return true;
    }

    public void refresh() {
        // Fits the whole drawing on screen: a 1024 x 768 drawing on a 1080 x 1920 screen gives
        // min(1080/1024, 1840/768) = min(1.05, 2.40) = 1.05.
        fitScale = Math.min((float) activity.getResources().getDisplayMetrics().widthPixels / width,
                (float) (activity.getResources().getDisplayMetrics().heightPixels - BOTTOM_MARGIN) / height);
        setZoom(1f);
    }

    private void setZoom(float value) {
        zoom = value;
        // Centres the scaled drawing; the offsets turn negative once it is larger than the screen.
        offsetX = (activity.getResources().getDisplayMetrics().widthPixels - width * getScale()) / 2;
        offsetY = (activity.getResources().getDisplayMetrics().heightPixels - BOTTOM_MARGIN - height * getScale()) / 2;
        invalidate();
    }

    public void zoomIn() {
        // Steps of a quarter, capped at 20 times the fitted size; zoomOut stops at the fitted
        // size.
        setZoom(Math.min(20f, zoom + .25f));
    }

    public void zoomOut() {
        setZoom(Math.max(1f, zoom - .25f));
    }

    public float getScale() {
        return fitScale * zoom;
    }

    public void release() {
        layer.recycle();
        base.recycle();
    }

    /** The drawing as it is saved: background and strokes at full size. */
    private Bitmap getDrawing() {
        // A new full-size bitmap on each call; every caller recycles it when done.
        Bitmap drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawing);
        drawBackground(canvas);
        canvas.drawBitmap(layer, 0, 0, null);
        return drawing;
    }

    public void prepareExport() {
        saveToFile(Bitmap.CompressFormat.PNG);
        Bitmap drawing = getDrawing();
        // A second, fresh drawing goes through BitmapLoader into the account's image data, and is
        // recycled here once that call returns.
        AccountManager.getInstance().setImageData(BitmapLoader.saveBitmapToMap(activity.getString(R.string.folder_path), fileName(), drawing, activity));
        drawing.recycle();
    }

    public void saveToFile(Bitmap.CompressFormat format) {
        // Quality 100; PNG gets ".png" and every other format ".jpg".
        File file = DelayUtils.getFile(activity.getString(R.string.folder_path), fileName() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        Bitmap drawing = getDrawing();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                drawing.compress(format, 100, out);
            } finally {
                out.close();
            }
            AccountManager.getInstance().setImagePath(file.getAbsolutePath());
        } catch (IOException e) {
            AppLog.error(TAG, "saveToFile ", file, e);
        }
        drawing.recycle();
    }

    /** The screen's name for its image ("recent_<ms>"), or "drawing". */
    private String fileName() {
        String name = AccountManager.getInstance().getFileName();
        return name != null ? name : "drawing";
    }

    public void clearCanvas() {
        // Also empties the undo history, so the cleared strokes cannot come back; the background
        // colour stays.
        strokes.clear();
        layer.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        strokes.remove(strokes.size() - 1);
        // Rebuilds the layer from scratch by erasing it and then replaying every remaining stroke
        // in order, so the cost grows with the number of strokes.
        layer.eraseColor(Color.TRANSPARENT);
        for (Stroke stroke : strokes) {
            stroke.draw(layerCanvas);
        }
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        // setColor also takes the colour's own alpha, so the chosen opacity has to be applied
        // again after it.
        paint.setAlpha(opacity);
    }

    public void setThickness(int thickness) {
        paint.setStrokeWidth(thickness);
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        paint.setAlpha(opacity);
    }

    public void setDrawingType(int drawingType) {
        this.drawingType = drawingType;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPlainMode() {
        // Dropping the symbol makes strokes plain lines again, except in drawing type 6; the other
        // modes call this first so that they start from the same state.
        symbol = null;
        paint.setMaskFilter(null);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setEmbossMode() {
        setPlainMode();
        paint.setMaskFilter(new EmbossMaskFilter(new float[] {1, 1, 1}, 0.4f, 6, 3.5f));
    }

    public void setSolidMode() {
        setPlainMode();
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeJoin(Paint.Join.MITER);
    }

    public void setSymbol(String path, int size, int opacity) {
        Bitmap picture = BitmapFactory.decodeFile(path);
        // Scaled to size pixels wide, keeping the aspect ratio in integers: a 200 x 100 picture at
        // size 50 gives 50 x 25. A file that can't be decoded leaves no symbol, so strokes become
        // lines.
        symbol = picture == null ? null : Bitmap.createScaledBitmap(picture, size, size * picture.getHeight() / picture.getWidth(), true);
        setOpacity(opacity);
    }

    public void setShape(String path, int shapeId) {
        // Built from the current width and colour at three times the brush width (width 12 gives
        // 36 pixels), so set those first; later brush changes don't alter the shape.
        shape = picture(path, shapeId, (int) (paint.getStrokeWidth() * 3), paint.getColor(), 1, 0);
    }

    public void addTextArt(String text, int fontSize, HashMap style) {
        HashMap<String, Object> textStyle = new HashMap<String, Object>(style);
        textStyle.put("text_size", fontSize);
        textStyle.put("border_text_size", fontSize);
        TextArtItem item = new TextArtItem(activity, textStyle, text, this, 0, false);
        item.posX = (width - item.boxWidth) / 2;
        item.posY = (height - item.boxHeight) / 2;
        Stroke stroke = new Stroke(null, null);
        stroke.text = item;
        add(stroke);
    }

    public void addShape(String path, int shapeId, int shapeType, int color, int thickness, int opacity) {
        // Half the drawing's shorter side: a 1080 x 1840 drawing gives 540.
        int size = Math.min(width, height) / 2;
        Stroke stroke = new Stroke(new Paint(), picture(path, shapeId, size, color, shapeType, thickness));
        stroke.paint.setAlpha(opacity);
        stroke.points.add(new PointF(width / 2f, height / 2f));
        add(stroke);
    }

    private void add(Stroke stroke) {
        strokes.add(stroke);
        stroke.draw(layerCanvas);
        invalidate();
    }

    /**
     * The picture at path, or else the drawable shapeId, size pixels wide, in color: filled, or
     * (filled 0) only a border thickness wide inside its outline.
     */
    private Bitmap picture(String path, int shapeId, int size, int color, int filled, int thickness) {
        Drawable drawable = path != null ? Drawable.createFromPath(path) : activity.getResources().getDrawable(shapeId);
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        if (filled == 0) {
            // Outline: the drawable is drawn again, inset by thickness (at least 1), and cut out
            // with DST_OUT, which leaves a ring; size 540 with thickness 10 keeps the bands from 0
            // to 10 and from 530 to 540.
            int inset = Math.max(1, thickness);
            drawable.setBounds(inset, inset, size - inset, size - inset);
            Bitmap inner = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            drawable.draw(new Canvas(inner));
            Paint cut = new Paint();
            cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(inner, 0, 0, cut);
            inner.recycle();
        }
        // SRC_IN paints every remaining pixel in the colour, forced opaque, so the picture's own
        // alpha gives its outline and only the stroke's paint sets its opacity.
        canvas.drawColor(color | 0xff000000, PorterDuff.Mode.SRC_IN);
        return picture;
    }

    /** One undoable step: a line, a picture stamped along a line or once, or a text. */
    private static class Stroke {
        final Paint paint;
        final Bitmap stamp;
        final Path path = new Path();
        /**
         * Sampled finger positions; a stamp is drawn centred on each of them, and a shape added by
         * addShape has exactly one.
         */
        final ArrayList<PointF> points = new ArrayList<PointF>();
        TextArtItem text;

        Stroke(Paint paint, Bitmap stamp) {
            this.paint = paint;
            this.stamp = stamp;
        }

        void draw(Canvas canvas) {
            if (text != null) {
                text.draw(canvas, 0, 0, 1);
            } else if (stamp != null) {
                for (PointF p : points) {
                    canvas.drawBitmap(stamp, p.x - stamp.getWidth() / 2f, p.y - stamp.getHeight() / 2f, paint);
                }
            } else {
                canvas.drawPath(path, paint);
            }
        }
    }
}
