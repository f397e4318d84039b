/*
 * Shows a decoded picture under a darkened overlay that has a hole in the form of a shape, lets a
 * drag slide the picture, and renders that same framing at output size with everything outside the
 * shape made transparent. onSizeChanged fixes maskRect and the starting imageRect, and
 * onTouchEvent only offsets imageRect. Both onDraw and exportData read these two view-pixel
 * rectangles, so the export matches what the user last saw. The shape drawable serves as the mask
 * at both view size and output size. After release the view draws nothing and exportData returns
 * null.
 */
package com.taldetor.android.photo.collage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

import com.taldetor.android.AppLog;
import garteto.util.BitmapLoader;

/**
 * The shape crop: the picture under a shape (a drawable used as a mask) that the user moves the
 * picture under. Export gives the outputWidth x outputHeight picture, transparent outside the
 * shape.
 */
public class CollageCropView extends View
{
	private final Activity activity;
	private final Drawable shape;
	private final int outputWidth;
	private final int outputHeight;
	private Bitmap bitmap;
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint shadePaint = new Paint();
	// the picture's place in view pixels, and the mask's
	private final RectF imageRect = new RectF();
	private final RectF maskRect = new RectF();
	private float lastX, lastY;

	public CollageCropView(Activity activity, String path, HashMap buffer, int shape, int width, int height, int degree,
			int outputWidth, int outputHeight)
	{
		super(activity);
		this.activity = activity;
		// shape is a drawable resource id; the resulting drawable is redrawn as the mask each time
		// one is needed.
		this.shape = activity.getResources().getDrawable(shape);
		this.outputWidth = outputWidth;
		this.outputHeight = outputHeight;
		// Black at alpha 0x99, so the area outside the shape stays visible but dimmed.
		shadePaint.setColor(0x99000000);
		try {
			// A buffer takes precedence over the path. Any Throwable, including an out-of-memory
			// error, is only logged; bitmap stays null, the view draws nothing, and exportData
			// returns null.
			bitmap = buffer != null ? BitmapLoader.decodeBitmap(buffer, width, height, degree)
					: BitmapLoader.decodeBitmap(path, width, height, degree);
		} catch (Throwable e) {
			AppLog.error("CollageCropView", "image not loaded: ", e);
		}
	}

	public void release()
	{
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}

	/** The mask takes 80% of the view in the output's proportions; the picture covers it. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// The mask fits in 80% of the view at the output's aspect ratio. Example: a 1000x800 view
		// with 600x600 output gives min(1.333, 1.067) = 1.067, so the mask is 640x640 at
		// (180,80)-(820,720).
		float scale = Math.min(w * 0.8f / outputWidth, h * 0.8f / outputHeight);
		float mw = outputWidth * scale, mh = outputHeight * scale;
		maskRect.set((w - mw) / 2, (h - mh) / 2, (w + mw) / 2, (h + mh) / 2);
		// Without a picture imageRect stays empty. Any resize re-centres the picture and discards
		// the user's drag.
		if (bitmap != null) {
			// max makes the picture cover the mask in both directions. Example: a 1200x900 picture
			// over a 640x640 mask gives max(0.533, 0.711) = 0.711, so 853x640, which overhangs
			// left and right.
			float fit = Math.max(mw / bitmap.getWidth(), mh / bitmap.getHeight());
			float iw = bitmap.getWidth() * fit, ih = bitmap.getHeight() * fit;
			imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (bitmap == null || bitmap.isRecycled())
			return;
		canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
		// everything outside the shape is shaded
		Bitmap shade = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas shadeCanvas = new Canvas(shade);
		shadeCanvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
		Bitmap mask = mask((int) maskRect.width(), (int) maskRect.height());
		Paint clear = new Paint();
		// DST_OUT erases the shade wherever the mask is opaque, which leaves an unshaded hole in
		// the form of the shape.
		clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		shadeCanvas.drawBitmap(mask, maskRect.left, maskRect.top, clear);
		canvas.drawBitmap(shade, 0, 0, null);
		mask.recycle();
		shade.recycle();
	}

	private Bitmap mask(int w, int h)
	{
		// The bitmap is at least 1x1 because createBitmap rejects a zero size, while the
		// drawable's bounds keep the requested size.
		Bitmap mask = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
		shape.setBounds(0, 0, w, h);
		shape.draw(new Canvas(mask));
		return mask;
	}

	/** Dragging moves the picture under the shape. */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only a move shifts the picture. Down and up just record the position, so the first move
		// is measured from where the finger went down.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			imageRect.offset(event.getX() - lastX, event.getY() - lastY);
			invalidate();
		}
		lastX = event.getX();
		lastY = event.getY();
		// Returning true claims the gesture, so the later move events are delivered to this view.
		return true;
	}

	/** The shaped picture saved as a buffer; null when there is no picture. */
	public HashMap exportData()
	{
		if (bitmap == null || bitmap.isRecycled() || maskRect.width() <= 0)
			return null;
		Bitmap out = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// Maps view pixels inside the mask to output pixels. Since the mask has the output's
		// proportions, the same factor holds vertically. Example: a 640-wide mask and 600-wide
		// output give 0.9375, so a picture starting 20 px left of the mask lands at x = -18.75.
		float scale = outputWidth / maskRect.width();
		RectF dst = new RectF((imageRect.left - maskRect.left) * scale, (imageRect.top - maskRect.top) * scale,
				(imageRect.right - maskRect.left) * scale, (imageRect.bottom - maskRect.top) * scale);
		canvas.drawBitmap(bitmap, null, dst, bitmapPaint);
		Bitmap mask = mask(outputWidth, outputHeight);
		Paint keep = new Paint();
		// DST_IN keeps the drawn picture only where the mask is opaque, scaling its alpha by the
		// mask's alpha; everything else becomes transparent.
		keep.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, new Rect(0, 0, outputWidth, outputHeight), new Rect(0, 0, outputWidth, outputHeight), keep);
		mask.recycle();
		// The file goes to the collage hi-res folder under a name built from the current time. out
		// is recycled once it has been saved.
		HashMap data = BitmapLoader.saveBitmapToMap(getResources().getString(R.string.collage_hiresFolderName),
				"collage_" + System.currentTimeMillis(), out, activity);
		out.recycle();
		return data;
	}
}
