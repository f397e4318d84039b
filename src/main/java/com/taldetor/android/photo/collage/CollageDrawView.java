/*
 * Shows a photo scaled to fit the screen above a bottom margin, lets the user pan and zoom it or
 * paint strokes over it, and exports only the painted part. Touches are mapped from screen to
 * source-bitmap coordinates and stored as parallel lists of paths and paints. A reduced copy of
 * the photo in maskBitmap has those strokes erased with CLEAR, so the tinted photo shows through
 * where the user painted. The static locked flag switches touches between panning and painting.
 * exportCollage composites the strokes with the photo and crops to their bounds.
 */
package com.taldetor.android.photo.collage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.taldetor.android.photo.ImageExportSettings;
import com.taldetor.android.photo.MainActivity;
import com.taldetor.android.photo.R;
import garteto.launcher.AdConfig;
import garteto.gesture.PinchZoomHandler;
import garteto.gesture.ZoomSettings;
import garteto.util.BitmapLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class CollageDrawView extends View
{
	private String imagePath = null;
	/**
	 * When non-null, the bitmap is decoded from this map instead of imagePath.
	 */
	private HashMap imageParams = null;
	private int sampleSize = 0;

	public int imageWidth = 0, imageHeight = 0;
	public Bitmap sourceBitmap = null;
	/**
	 * Screen pixels per source pixel at zoom 1, chosen in the constructor so the whole image fits.
	 */
	private float fitScale = 0;
	private int scaledWidth = 0;
	private int scaledHeight = 0;

	/**
	 * Top-left of displayRect in screen pixels; zoom changes shift these to keep the center fixed.
	 */
	public int offsetX = 0, offsetY = 0;
	public float zoom = 1f;
	private float zoomStep = .25f;
	private float maxZoom = 20f, minZoom = 1f;
	/**
	 * Lower zoom bound used by zoomOut while MainActivity.hasFrame is set; pinch zoom still gets
	 * minZoom.
	 */
	private float minZoomRestricted = .2f;
	private int scaledDisplayWidth = 0;
	private int scaledDisplayHeight = 0;
	/**
	 * displayRect is where the photo is drawn on screen; originalRect keeps its fit-to-screen size
	 * from resetZoom and is the reference for pinch zoom ratios.
	 */
	private RectF displayRect = new RectF();
	private RectF originalRect = new RectF();

	private Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
	private Paint strokePaint = null;
	private Paint borderPaint = null;

	/**
	 * strokePaths, displayPaths and strokePaints are parallel: index i in each describes the same
	 * stroke, so adds and removes must touch all three at one index.
	 */
	public ArrayList strokePaths = new ArrayList(20);
	private ArrayList displayPaths = new ArrayList(20);
	private ArrayList strokePaints = new ArrayList(20);
	private int strokeCount = 0;

	/**
	 * Reduced-size copy of the photo from which strokes are erased; it is drawn over the photo in
	 * onDraw.
	 */
	private Canvas maskCanvas = null;
	private Bitmap maskBitmap = null;

	/**
	 * displayPath follows the finger in screen coordinates, maskPath the same stroke in
	 * source-bitmap coordinates.
	 */
	private Path displayPath = new Path();
	private Path maskPath = new Path();
	private float lastX, lastY;
	/**
	 * Distance from the finger to the rect's top-left at ACTION_DOWN, kept while panning.
	 */
	private float touchOffsetX = 0;
	private float touchOffsetY = 0;

	private int strokeWidth = 30;
	/**
	 * Screen height reserved at the bottom, 80 pixels, or 30 when ads are off.
	 */
	private int bottomMargin = 80;

	public CollageDrawView(Context context, String path, HashMap params, int reqWidth, int reqHeight, int sampleSize)
	{
		super(context);
		if (!AdConfig.isAdEnabled())
			this.bottomMargin -= 50;

		imagePath = path;
		imageParams = params;
		this.sampleSize = sampleSize;
		loadBitmap(reqWidth, reqHeight);

		// Example: a 1080x1920 screen with margin 80 and a 2000x1000 image gives min(0.54, 1.84) =
		// 0.54, so the image shows at 1080x540.
		fitScale = Math.min((float) getContext().getResources().getDisplayMetrics().widthPixels / imageWidth, (float) (getContext().getResources().getDisplayMetrics().heightPixels - bottomMargin) / imageHeight);

		scaledWidth = (int) (imageWidth * fitScale);
		scaledHeight = (int) (imageHeight * fitScale);
		resetZoom();

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		borderPaint = new Paint();
		borderPaint.setColor(Color.RED);
		borderPaint.setAlpha(80);

		// The mask is the photo shrunk by ImageExportSettings.scale; later drawing into it scales
		// by the same factor so source coordinates line up.
		maskBitmap = Bitmap.createBitmap((int) (sourceBitmap.getWidth() / ImageExportSettings.scale), (int) (sourceBitmap.getHeight() / ImageExportSettings.scale), Bitmap.Config.ARGB_8888);
		maskCanvas = new Canvas(maskBitmap);

		maskCanvas.save();
		maskCanvas.scale(1f / ImageExportSettings.scale, 1f / ImageExportSettings.scale);
		maskCanvas.drawBitmap(this.sourceBitmap, 0, 0, new Paint());
		maskCanvas.restore();
	}

	/**
	 * Decodes from imageParams directly, or decodes from imagePath, takes a mutable ARGB_8888 copy
	 * and recycles the decoded original. Failures are printed and not rethrown.
	 */
	private void loadBitmap(int reqWidth, int reqHeight)
	{
		try
		{
			Bitmap loadedBitmap = null;
			if (imageParams != null)
				sourceBitmap = BitmapLoader.decodeBitmap(imageParams, reqWidth, reqHeight, sampleSize);
			else
			{
				try
				{
					loadedBitmap = BitmapLoader.decodeBitmap(imagePath, reqWidth, reqHeight, sampleSize);
					System.gc();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				sourceBitmap = loadedBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}

			imageWidth = sourceBitmap.getWidth();
			imageHeight = sourceBitmap.getHeight();
			if (loadedBitmap != null && loadedBitmap != sourceBitmap)
				loadedBitmap.recycle();
			System.gc();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	public void zoomIn()
	{
		// Clamps at maxZoom: 19.9 plus 0.25 becomes 20.
		zoom = zoom + zoomStep > maxZoom ? maxZoom : zoom + zoomStep;
		updateDisplayRect();
		invalidate();
	}

	public void zoomOut()
	{
		// The local bound shadows the field so the restricted minimum applies only here.
		float minZoom = this.minZoom;
		if (MainActivity.hasFrame)
			minZoom = minZoomRestricted;

		zoom = zoom - zoomStep < minZoom ? minZoom : zoom - zoomStep;
		updateDisplayRect();
		invalidate();
	}

	private void updateDisplayRect()
	{
		int oldScaledDisplayWidth = scaledDisplayWidth;
		int oldScaledDisplayHeight = scaledDisplayHeight;

		scaledDisplayWidth = (int) (scaledWidth * zoom);
		scaledDisplayHeight = (int) (scaledHeight * zoom);

		// Shifting by half the size change keeps the center fixed: width 400 growing to 500 at
		// zoom 1.25 moves offsetX left by 50.
		offsetX += (oldScaledDisplayWidth - scaledDisplayWidth) / 2;
		offsetY += (oldScaledDisplayHeight - scaledDisplayHeight) / 2;

		displayRect.set(offsetX, offsetY, offsetX + scaledDisplayWidth, offsetY + scaledDisplayHeight);
	}

	public void resetZoom()
	{
		zoom = 1f;
		zoomStep = .25f;

		scaledDisplayWidth = scaledWidth;
		scaledDisplayHeight = scaledHeight;

		// Centers the fitted image in the screen area above bottomMargin.
		offsetX = (getContext().getResources().getDisplayMetrics().widthPixels - scaledDisplayWidth) / 2;
		offsetY = (getContext().getResources().getDisplayMetrics().heightPixels - bottomMargin - scaledDisplayHeight) / 2;

		displayRect.set(offsetX, offsetY, offsetX + scaledDisplayWidth, offsetY + scaledDisplayHeight);
		originalRect.set(displayRect);

		invalidate();
	}

	/**
	 * After a pinch has resized displayRect, copies its rounded size and position back into the
	 * integer fields and recomputes zoom as the width ratio to originalRect. If that ratio already
	 * exceeds zoomVal, the fields stay as they were.
	 */
	private void snapToZoom(float zoomVal)
	{
		float proposedZoom = (displayRect.width() + 0.5f) / originalRect.width();
		if (proposedZoom > zoomVal)
			return;

		scaledDisplayWidth = (int) (displayRect.width() + 0.5f);
		scaledDisplayHeight = (int) (displayRect.height() + 0.5f);
		zoom = (float) scaledDisplayWidth / (float) originalRect.width();
		offsetX = (int) (displayRect.left + 0.5f);
		offsetY = (int) (displayRect.top + 0.5f);
	}

	/**
	 * Pans without changing size: ACTION_DOWN remembers the finger's offset from the top-left, and
	 * ACTION_MOVE puts the corner back at that offset from the new touch point. Other actions only
	 * rebuild the rect.
	 */
	private void moveDisplayRect(int action, float x, float y)
	{
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			touchOffsetX = x - offsetX;
			touchOffsetY = y - offsetY;
			break;
		case MotionEvent.ACTION_MOVE:
			offsetX = (int) (x - touchOffsetX);
			offsetY = (int) (y - touchOffsetY);
			break;
		}

		displayRect.set(offsetX, offsetY, offsetX + scaledDisplayWidth, offsetY + scaledDisplayHeight);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();

		boolean isEventHandled = true;
		// A pinch taken by the handler syncs the zoom fields and returns false; otherwise the
		// single-finger path below pans when locked and paints when not.
		if (ZoomSettings.getInstance().isEnabled() && PinchZoomHandler.getInstance().handleTouch(event, displayRect, originalRect, maxZoom, minZoom))
		{
			snapToZoom(maxZoom);
			invalidate();
			isEventHandled = false;
		}

		else
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				if (locked)
					moveDisplayRect(event.getAction(), x, y);
				else
				{
					// Each new stroke gets a fresh mask path; the finished one was already copied
					// into strokePaths by endStroke.
					maskPath = new Path();
					isEventHandled = startStroke(x, y);
					redrawMask();
					invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (locked)
					moveDisplayRect(event.getAction(), x, y);
				else
				{
					continueStroke(x, y, event);
					redrawMask();
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!locked)
				{
					endStroke(x, y);
					redrawMask();
					invalidate();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			}

		return isEventHandled;
	}

	private boolean startStroke(float x, float y)
	{
		boolean isEventHandled = true;

		displayPath.moveTo(x, y);
		// Maps screen to source pixels: with offsetX 100, zoom 2 and fitScale 0.5, x 300 becomes
		// (300-100)/1 = 200.
		maskPath.moveTo((x - offsetX) / (zoom * fitScale), (y - offsetY) / (zoom * fitScale));
		lastX = x;
		lastY = y;

		return isEventHandled;
	}

	private void continueStroke(float x, float y, MotionEvent event)
	{
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);

		// Moves under 4 pixels on both axes are dropped. A kept move adds a quadratic curve with
		// the last point as control and the midpoint as end, so a move from (100,100) to (110,104)
		// ends the curve at (105,102).
		if (dx >= 4 || dy >= 4)
		{
			displayPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
			maskPath.quadTo((lastX - offsetX) / (zoom * fitScale), (lastY - offsetY) / (zoom * fitScale), ((lastX + x) / 2 - offsetX) / (zoom * fitScale), ((lastY + y) / 2 - offsetY) / (zoom * fitScale));

			lastX = x;
			lastY = y;
		}
	}

	/**
	 * Stores copies so later changes to maskPath or strokePaint leave the saved stroke unchanged;
	 * the paint copy carries the width redrawMask set for the current zoom.
	 */
	private void endStroke(float x, float y)
	{
		strokePaths.add(new Path(maskPath));
		displayPaths.add(new Path(displayPath));
		strokePaints.add(new Paint(strokePaint));
		strokeCount++;
		maskPath.reset();
	}

	public void undo()
	{
		// After the last stroke is dropped, the mask is rebuilt from the photo and the remaining
		// strokes are erased again, since CLEAR cannot be reversed in place.
		if (strokePaths.size() != 0)
		{
			strokeCount--;
			int lastStrokeIndex = strokePaths.size() - 1;
			strokePaths.remove(lastStrokeIndex);
			strokePaints.remove(lastStrokeIndex);
			displayPaths.remove(lastStrokeIndex);

			rebuildMask();

			redrawMask();
			invalidate();
		}
	}

	private void rebuildMask()
	{
		maskBitmap.recycle();
		maskBitmap = null;

		maskBitmap = Bitmap.createBitmap((int) (sourceBitmap.getWidth() / ImageExportSettings.scale), (int) (sourceBitmap.getHeight() / ImageExportSettings.scale), Bitmap.Config.ARGB_8888);
		// Reuses the existing maskCanvas by pointing it at the new bitmap.
		maskCanvas.setBitmap(maskBitmap);

		maskCanvas.save();
		maskCanvas.scale(1f / ImageExportSettings.scale, 1f / ImageExportSettings.scale);
		maskCanvas.drawBitmap(sourceBitmap, 0, 0, new Paint());
		maskCanvas.restore();
	}

	public void clearStrokes()
	{
		// Replaces the three lists together, keeping them parallel, then restores the mask.
		strokePaths = new ArrayList();
		strokePaints = new ArrayList();
		displayPaths = new ArrayList();

		rebuildMask();

		redrawMask();
		invalidate();
	}

	public void setStrokeWidth(int strokeWidth)
	{
		this.strokeWidth = strokeWidth;
		strokePaint.setStrokeWidth(this.strokeWidth);
	}

	/**
	 * 1 gives round caps and 2 square caps, both with round joins; other values leave the paint
	 * unchanged. It applies to strokes ended later, because each stored stroke keeps its own paint
	 * copy.
	 */
	public void setStrokeShape(int strokeShape)
	{
		if (strokeShape == 1)
		{
			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
		}
		else if (strokeShape == 2)
		{
			strokePaint.setStrokeCap(Paint.Cap.SQUARE);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
		}
	}

	/**
	 * Saves the cropped composite under the folder named by collage_hiresFolderName with a
	 * time-based name and returns the map from saveBitmapToMap. The view's context must be an
	 * Activity for the cast.
	 */
	public HashMap exportCollage()
	{
		Bitmap finalBitmap = renderCompositeBitmap();
		HashMap params = BitmapLoader.saveBitmapToMap(getResources().getString(R.string.collage_hiresFolderName), "collage_" + System.currentTimeMillis(), finalBitmap, (Activity) getContext());
		finalBitmap.recycle();

		return params;
	}

	private Bitmap renderCompositeBitmap()
	{
		// The mask is released first, so onDraw stops drawing after an export.
		if (this.maskBitmap != null)
		{
			this.maskBitmap.recycle();
			this.maskBitmap = null;
		}
		Bitmap imageBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas imageCanvas = new Canvas(imageBitmap);

		Path finalMask = new Path();
		// Strokes are painted opaque with no transfer mode onto a blank full-size bitmap; the
		// photo is then drawn with SRC_IN, which keeps its pixels only where a stroke landed.
		for (int i = 0; i < strokePaths.size(); i++)
		{
			((Paint) strokePaints.get(i)).setAlpha(255);
			((Paint) strokePaints.get(i)).setXfermode(null);
			imageCanvas.drawPath((Path) strokePaths.get(i), (Paint) strokePaints.get(i));
			finalMask.addPath((Path) strokePaths.get(i));
		}
		bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		imageCanvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);

		RectF pathBounds = new RectF();
		finalMask.computeBounds(pathBounds, true);
		// Pads the union of stroke bounds by 30 pixels per side: bounds from 100 to 300 across
		// give a result 260 pixels wide.
		pathBounds.set(pathBounds.left - 30, pathBounds.top - 30, pathBounds.right + 30, pathBounds.bottom + 30);
		Bitmap resultBitmap = Bitmap.createBitmap((int) pathBounds.width(), (int) pathBounds.height(), Bitmap.Config.ARGB_8888);
		Canvas resultCanvas = new Canvas(resultBitmap);
		// Drawing at the negative corner copies just the padded area into the result.
		resultCanvas.drawBitmap(imageBitmap, -pathBounds.left, -pathBounds.top, new Paint());

		imageBitmap.recycle();
		System.gc();

		return resultBitmap;
	}

	private void redrawMask()
	{
		// Width is divided by zoom because mask paths are in source pixels, so at zoom 2 a width
		// of 30 becomes 15.
		strokePaint.setStrokeWidth(strokeWidth / zoom);
		maskCanvas.save();

		maskCanvas.scale(1f / ImageExportSettings.scale, 1f / ImageExportSettings.scale);
		maskCanvas.drawPath(maskPath, strokePaint);

		// Stored strokes are redrawn with CLEAR each time, which also restores that mode after
		// export set it to null.
		for (int i = 0; i < strokePaths.size(); i++)
		{
			((Paint) strokePaints.get(i)).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			maskCanvas.drawPath((Path) strokePaths.get(i), (Paint) strokePaints.get(i));
		}
		maskCanvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Skips drawing once export or releaseBitmaps has released a bitmap.
		if (maskBitmap == null || sourceBitmap == null)
			return;

		// Draws the photo, a translucent red layer over it and the mask copy on top, so only
		// erased areas show the red-tinted photo.
		canvas.drawBitmap(sourceBitmap, null, displayRect, new Paint());
		canvas.drawRect(displayRect, borderPaint);
		canvas.drawBitmap(maskBitmap, null, displayRect, bitmapPaint);
	}

	/**
	 * Frees both bitmaps and drops the canvas; painting, undo and clearing all use the mask
	 * canvas, so they cannot follow this call.
	 */
	public void releaseBitmaps()
	{
		if (this.maskBitmap != null)
		{
			this.maskBitmap.recycle();
			this.maskBitmap = null;
		}
		if (this.sourceBitmap != null)
		{
			this.sourceBitmap.recycle();
			this.sourceBitmap = null;
		}

		this.maskCanvas = null;
		System.gc();
	}

	/**
	 * Shared by all instances: true makes single-finger touches pan the image instead of painting.
	 */
	public static boolean locked = false;
}
