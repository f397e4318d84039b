/*
 * A movable, resizable and rotatable overlay item on the editor canvas, backed either by a bitmap
 * (kind 0) or by a ClipartDrawable (kind 1). The constructor loads the image and the handle
 * bitmaps and derives the base size. drawTransformed maps the item into view space, rebuilds
 * bounds and center, and draws the content, plus a rotated frame when the item is selected. Touch
 * runs as onTouchDown, then onTouchMove, then onTouchUp: down picks move, resize or rotate from
 * the last computed bounds, move applies that mode, and up commits the rotation.
 */
package com.taldetor.android.photo.clipart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.taldetor.android.photo.MainActivity;
import com.taldetor.android.photo.EditableItem;
import com.taldetor.android.photo.shop.ShopDataLoader;
import com.taldetor.android.photo.view.GeometryUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;

import garteto.util.ToastUtils;
import garteto.util.BitmapLoader;
import garteto.graphics.ClipartDrawable;

public class ClipartItem implements EditableItem {

    // 0 = bitmap, 1 = vector drawable
    public int kind = 0;
    // 0 = solid, otherwise overlay
    public int drawMode = 1;
    public Paint borderPaint = null;

    public int resourceId = -1;
    public float posX = 10;
    public float posY = 10;
    public float scaleX = 1f;
    public float scaleY = 1f;

    /**
     * Offset from the item's top-left corner to the finger at touch down. It keeps the item from
     * jumping under the finger while dragging.
     */
    public float dragOffsetX = 0;
    public float dragOffsetY = 0;
    public float rotation = 0;
    /**
     * Rotation committed at the end of the last rotate gesture. onTouchUp copies rotation here,
     * and rotateTo adds it back.
     */
    public float baseRotation = 0;
    /**
     * Angle in degrees of the finger around the center when a rotate gesture starts. rotateTo
     * subtracts it, so rotation changes only by how far the finger turns.
     */
    public float startAngle = 0;

    public Bitmap bitmap = null;
    public int alpha = 0xff;

    /**
     * Current size, changed by resize and scaleAround. baseWidth and baseHeight hold the size at
     * scale 1.
     */
    public float width = 0;
    public float height = 0;

    public int originalWidth = 0;
    public int originalHeight = 0;

    public float baseWidth = 0;
    public float baseHeight = 0;
    /**
     * Divisor applied to the source image size. loadBitmap sets it to 3 for bitmaps wider than 150
     * that were not loaded from a resource.
     */
    public float scaleFactor = 1;

    /**
     * Unrotated rectangle in view space, rebuilt by drawTransformed and updateBounds. It stays
     * null until one of those runs, and while it is null onTouchDown ignores touches.
     */
    public Rect bounds = null;
    public float centerX = 0;
    public float centerY = 0;

    public String path = null;
    public HashMap bufferData = null;
    public ClipartDrawable drawable = null;

    private Bitmap handleBitmap = null;
    private Bitmap handleBitmapAlt = null;
    private boolean showHandles = true;
    public boolean selected = false;

    /**
     * Corner handle grabbed at touch down, or null. onTouchMove matches it against the four corner
     * names.
     */
    private String touchedCorner = null;
    // 1 = move, 2 = resize, 3 = rotate
    private int touchMode = 1;
    private View hostView = null;

    public Paint defaultPaint = new Paint();
    public Paint bitmapPaint = null;

    private Context context = null;
    /**
     * Time of the last tap inside the item, or -1 right after a double tap.
     */
    private long lastTapTime = -1;

    /**
     * Colour handed to the vector drawable on each draw. It is yellow until setTint runs.
     */
    private int tint = Color.YELLOW;

    public ClipartItem(Context context, int resourceId, String path, HashMap bufferData, int kind, int drawMode, boolean clipart, String packageName, View view) {
        this.kind = kind;
        this.hostView = view;
        this.path = path;
        this.bufferData = bufferData;
        this.context = context;
        this.resourceId = resourceId;
        this.drawMode = drawMode;

        // A new item starts selected, so its frame and handles show at once.
        selected = true;
        loadHandles(context);

        if (kind == 0) {
            loadBitmap(context, resourceId, path, bufferData);
        }
        if (kind == 1) {
            loadDrawable(context, resourceId, path, clipart, packageName);
        }

        // Example: a 600x300 bitmap loaded from a file gets scaleFactor 3 and starts at 200x100.
        // If loading failed in an Activity context, originalWidth and originalHeight stay 0, so
        // the item is 0x0.
        width = (int) (this.originalWidth / scaleFactor);
        height = (int) (this.originalHeight / scaleFactor);

        // resize multiplies these base sizes by scaleX and scaleY to get the new width and height.
        baseWidth = this.width;
        baseHeight = this.height;

        borderPaint = new Paint();
        borderPaint.setColor(0xffff7904);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1f);

        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);
    }

    @SuppressWarnings("rawtypes")
    private void loadBitmap(Context context, int resourceId, String path, HashMap bufferData) {
        // Sources are tried in order (buffer data, then file path, then resource id), and only the
        // first one present is used.
        if (bufferData != null) {
            this.bitmap = BitmapLoader.decodeBitmap(bufferData, 0, 0, 0);
        }
        else {
            if (path != null) {
                this.bitmap = BitmapFactory.decodeFile(path);
            }
            else {
                if (resourceId != -1) {
                    this.bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
                }
            }
        }

        // When nothing decoded in an Activity context, a toast is shown and the original sizes are
        // left unset.
        if (this.bitmap == null && context instanceof Activity) {
            ToastUtils.showToast((Activity) context, context.getString(2131296265));
        }
        else {
            if (resourceId == -1 && this.bitmap.getWidth() > 150) {
                this.scaleFactor = 3;
            }

            this.originalWidth = this.bitmap.getWidth();
            this.originalHeight = this.bitmap.getHeight();
        }
    }

    private void loadDrawable(Context context, int resourceId, String path, boolean clipart, String packageName) {
        if (resourceId != -1) {
            this.drawable = new ClipartDrawable(context, resourceId);
        }
        else {

            // With clipart set, path names an entry inside a shop package. Otherwise it is a plain
            // file.
            if (clipart) {
                ByteArrayInputStream es = null;
                try {
                    es = ShopDataLoader.openEntry(path, packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.drawable = new ClipartDrawable(context, es);
            }
            else {
                File file = new File(path);
                this.drawable = new ClipartDrawable(context, file);
            }
        }

        originalWidth = this.drawable.getWidth();
        originalHeight = this.drawable.getHeight();
    }

    @Override
    public void drawContent(Canvas canvas) {
        // drawTransformed calls this only for kind 1. For bitmap items, drawable stays null.
        boolean solid = drawMode == 0;
        this.drawable.draw(canvas, alpha, tint, solid);
    }

    public void setTint(int color) {
        this.tint  = color;
    }

    private void loadHandles(Context context) {
        // The null checks keep a repeated call from decoding the handle images again.
        if (handleBitmap == null) {
            handleBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837644);
        }
        if (handleBitmapAlt == null) {
            handleBitmapAlt = BitmapFactory.decodeResource(context.getResources(), 2130837642);
        }
    }

    @Override
    public void drawTransformed(Canvas canvas, float sX, float sY, float scaleFactor, Paint paint) {
        // Example: with view scaleFactor 2 and sX 100, an item at posX 300 with width 200 maps to
        // x 100 and w 100, giving bounds from 100 to 200.
        float h = (this.height) / scaleFactor;
        float w = (this.width) / scaleFactor;
        float y = (this.posY) / scaleFactor - sY / scaleFactor;
        float x = (this.posX) / scaleFactor - sX / scaleFactor;
        float sx = scaleX / scaleFactor;
        float sy = scaleY / scaleFactor;

        // Bounds and center are rebuilt on every draw. Touch hit tests use these view-space
        // values.
        bounds = new Rect();
        bounds.left = Math.round(x);
        bounds.right = Math.round(x + w);
        bounds.top = Math.round(y);
        bounds.bottom = Math.round(y + h);

        centerX = bounds.exactCenterX();
        centerY = bounds.exactCenterY();

        if (kind == 1) {
            canvas.save();
            canvas.rotate(rotation, centerX, centerY);
            canvas.translate(x, y);
            // Dividing by the item's own scaleFactor shrinks the source pixels to the base size.
            // For example, an item scaleFactor of 3 draws a 600-pixel bitmap 200 wide at scale 1.
            canvas.scale(sx / (float) this.scaleFactor, sy / (float) this.scaleFactor);
            drawContent(canvas);
            canvas.restore();
        }
        else {
            // A missing bitmap is decoded again from its original source before drawing, and
            // recycled bitmaps are skipped.
            if (this.bitmap == null) {
                loadBitmap(context, resourceId, path, bufferData);
            }
            canvas.save();
            canvas.rotate(rotation, centerX, centerY);
            canvas.translate(x, y);
            canvas.scale(sx / (float) this.scaleFactor, sy / (float) this.scaleFactor);

            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
            canvas.restore();
        }

        if (selected) {
            GeometryUtils.drawRotatedFrame(canvas, bounds, borderPaint, centerX, centerY, rotation, handleBitmap, handleBitmapAlt, showHandles);
        }
    }

    @Override
    public void updateBounds(float posX, float posY, float scaleX) {
        this.height = this.height / scaleX;
        this.width = this.width / scaleX;

        this.posY = (this.posY / scaleX) - (posY / scaleX);
        this.posX = (this.posX / scaleX) - (posX / scaleX);

        this.scaleX = this.scaleX / scaleX;
        this.scaleY = this.scaleY / scaleX;

        bounds = new Rect();
        bounds.left = Math.round(this.posX);
        bounds.right = Math.round(this.posX + this.width);
        bounds.top = Math.round(this.posY);
        bounds.bottom = Math.round(this.posY + this.height);

        centerX = bounds.exactCenterX();
        centerY = bounds.exactCenterY();
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        // Every press starts in move mode, and the checks below may switch it.
        touchMode = 1;
        if (bounds==null) {
            return false;
        }

        long time = System.currentTimeMillis();

        // Two taps inside the rotated body within 250 ms open dialog 9. This needs context to be a
        // MainActivity.
        if (GeometryUtils.isPointInRotatedRect(bounds, x, y, -rotation)) {
            if (time - lastTapTime < 250) {
                lastTapTime = -1;
                ((MainActivity)context).showDialog(9);
                return true;
            } else {
                lastTapTime = time;
            }
        }

        // Outside the body, a corner hit means resize and a handle hit means rotate. The handle
        // check runs second, so rotate wins if both match. With neither, the item is deselected
        // and false is returned.
        if (!GeometryUtils.isPointInRotatedRect(bounds, x, y, -rotation)) {
            touchedCorner = GeometryUtils.getTouchedCorner(bounds, x, y, -rotation, handleBitmap);

            boolean touchingCorner = (touchedCorner != null);
            if (touchingCorner) {
                selected = true;
                touchMode = 2;
            }

            boolean touchingHandle = GeometryUtils.isPointInHandle(bounds, x, y, -rotation, handleBitmap, handleBitmapAlt);
            if (touchingHandle) {
                selected = true;
                touchMode = 3;
            }

            if (!touchingHandle && !touchingCorner) {
                selected = false;
            }

            if (hostView != null) hostView.invalidate();

            if (touchMode == 1) {
                return false;
            }
        }

        // A press inside the body starts a drag and records the finger offset.
        if (touchMode == 1) {
            selected = true;
            dragOffsetX = x - posX;
            dragOffsetY = y - posY;

            if (hostView != null) hostView.invalidate();
        }

        if (touchMode == 3) {
            // This uses the center from the last draw, matching what rotateTo reads later.
            startAngle = (float) Math.toDegrees(Math.atan2(y - this.centerY, x - this.centerX));
        }
        return true;
    }

    @Override
    public void onTouchMove(float x, float y) {
        if (touchMode == 2) {
            // The finger is rotated back by the item's angle, so corner deltas line up with the
            // unrotated bounds.
            float[] p = GeometryUtils.rotatePoint(new float[] { x, y }, centerX, centerY, -rotation);
            x = p[0];
            y = p[1];

            if (touchedCorner == "left_top") {
                // Moving outward past the edge gives positive growth. For example, the finger 10
                // px left of bounds.left on left_top gives dX = 10.
                resize(-(x - bounds.left), -(y - bounds.top));
            }
            if (touchedCorner == "right_top") {
                resize(x - bounds.right, -(y - bounds.top));
            }
            if (touchedCorner == "left_bottom") {
                resize(-(x - bounds.left), y - bounds.bottom);
            }
            if (touchedCorner == "right_bottom") {
                resize(x - bounds.right, y - bounds.bottom);
            }
        }

        if (touchMode == 1) {
            // The position is truncated to whole units.
            posX = (int) (x - dragOffsetX);
            posY = (int) (y - dragOffsetY);
        }

        if (touchMode == 3) {
            // Handles are hidden while rotating, and onTouchUp shows them again.
            showHandles = false;
            rotateTo(x, y);
        }

        if (hostView != null) hostView.invalidate();
    }

    @Override
    public void onTouchUp() {
        if (touchMode == 3) {
            // Committing rotation makes the next rotate gesture start from this angle.
            baseRotation = rotation;
            showHandles = true;
        }
    }

    @Override
    public void scaleAround(int offsetX, int offsetY, int centerX, int centerY, float s) {
        // The position is scaled about (centerX, centerY) and then shifted by the offset. Example:
        // posX 150, centerX 100, s 2 and offsetX 100 give 200.
        posX = (posX - centerX) * s + offsetX;
        posY = (posY - centerY) * s + offsetY;

        scaleX *= s;
        scaleY *= s;

        width *= s;
        height *= s;

        updateBounds(0, 0, 1);
    }

    /** The size in percent of the start size. */
    public void setScale(int percent) {
        // Example: 150 sets both axes to 1.5. Width and height are not changed here.
        scaleX = percent / 100f;
        scaleY = percent / 100f;
    }

    public void setAngle(int angle) {
        rotation = angle;
    }

    @Override
    public void setOpacity(int opacity) {
        // alpha feeds the vector drawable; the paints take the same 0 to 255 value.
        alpha = opacity;
        defaultPaint.setAlpha(opacity);
        bitmapPaint.setAlpha(opacity);
    }

    public void rotateTo(float x, float y) {
        float newAngle = (float) Math.toDegrees(Math.atan2(y - this.centerY, x - this.centerX));

        // atan2 returns values from -180 to 180, and negative angles are shifted into 0 to 360.
        if (newAngle < 0) {
            newAngle = newAngle + 360;
        }

        // Example: startAngle 30, baseRotation 10 and the finger at 90 give rotation 70. The int
        // cast truncates toward zero.
        this.rotation = (int) (newAngle + baseRotation - startAngle);
    }

    public void resize(float dX, float dY) {
        // Example: baseWidth 200 and dX 20 add 0.1 to scaleX. The width then grows from 200 to 220
        // and posX moves by -10, so the item grows about its center.
        scaleX += dX / baseWidth;
        scaleY += dY / baseHeight;

        float oldWidth = width;
        float oldHeight = height;

        this.width = (int)(baseWidth * scaleX);
        this.height = (int)(baseHeight * scaleY);

        this.posX += (int)((oldWidth - width) / 2f);
        this.posY += (int)((oldHeight - height) / 2f);

        if (hostView != null) hostView.invalidate();
    }

}
