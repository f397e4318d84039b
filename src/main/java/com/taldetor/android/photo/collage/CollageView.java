/*
 * Keeps three bitmaps for one collage picture: original as decoded, committed with the effects the
 * user kept, and preview, which is drawn and exported. Each effect builds a new bitmap from
 * committed and hands it to showPreview, which recycles the previous preview unless it is
 * committed. applyEffect promotes the preview to committed, and cancelEffect shows committed
 * again. drawPicture paints the preview with opacity, optional split spacing and two borders, and
 * both onDraw and exportData use it, so the saved file looks like the screen at the picture's own
 * pixel size.
 */
package com.taldetor.android.photo.collage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import java.util.HashMap;

import com.taldetor.android.AppLog;
import com.taldetor.android.photo.R;
import garteto.util.BitmapLoader;

/**
 * The collage piece being edited: one picture with an outer and an inner border, spacing,
 * padding, margin and opacity, and the effects of the preview's effect tool, live or in the
 * background. exportData saves the result the way BitmapLoader saves any picture.
 */
public class CollageView extends View {
	private static final String TAG = "CollageView";

	/**
	 * Its colour also serves as the tint colour in applyTint.
	 */
	public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public int mode = 0;
	public int subMode = 0;
	/**
	 * True after an effect is kept or the picture is replaced; applyNone sets it back to false.
	 */
	public boolean effectApplied = false;
	public boolean imageReady = false;
	/**
	 * Starts as the canvas size and becomes the decoded picture's size; loadData decodes new
	 * pictures at this size.
	 */
	public int gridWidth = 0;
	public int gridHeight = 0;

	private final Activity activity;
	private final int margin;
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	// the picture as loaded, the picture with the applied effects, and the one on screen
	private Bitmap original;
	/**
	 * When no effect is pending, preview is the same object as committed, and the release paths
	 * check this identity before recycling.
	 */
	private Bitmap committed;
	private Bitmap preview;
	private int outerBorder = 6;
	private int innerBorder = 0;
	private int spacing = 0;
	private boolean horizontalSpacing = true;
	private int padding = 0;
	/**
	 * Each step adds 4 px to the outer border's stroke width.
	 */
	private int frameIndex = 0;
	/**
	 * Percent of transparency, from 0 to 100, kept in range by setOpacity.
	 */
	private int opacity = 0;

	public CollageView(Activity activity, CollageInfo info, int canvasWidth, int canvasHeight, int margin) {
		super(activity);
		this.activity = activity;
		this.margin = margin;
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		gridWidth = canvasWidth;
		gridHeight = canvasHeight;
		try {
			original = info.getExifData() != null
					? BitmapLoader.decodeBitmap(info.getExifData(), canvasWidth, canvasHeight, info.getColumnIndex())
					: BitmapLoader.decodeBitmap(info.getImageName(), canvasWidth, canvasHeight, info.getColumnIndex());
		} catch (Throwable e) {
			AppLog.error(TAG, "image not loaded: ", e);
		}
		// If decoding failed, all three bitmaps stay null and imageReady stays false, so drawing
		// and export do nothing.
		if (original != null) {
			gridWidth = original.getWidth();
			gridHeight = original.getHeight();
			// A separate mutable copy leaves original untouched, so applyNone can always start
			// again from it.
			committed = original.copy(Bitmap.Config.ARGB_8888, true);
			preview = committed;
			imageReady = true;
		}
	}

	/** Replaces the picture, keeping the borders and settings (the effect crop's result). */
	public void loadData(String path, HashMap buffer) {
		try {
			// The new picture is decoded at the current picture size with degree 0. Only a
			// successful decode replaces the bitmaps; on failure the old picture stays.
			Bitmap loaded = buffer != null ? BitmapLoader.decodeBitmap(buffer, gridWidth, gridHeight, 0)
					: BitmapLoader.decodeBitmap(path, gridWidth, gridHeight, 0);
			if (loaded != null) {
				release();
				original = loaded;
				committed = loaded.copy(Bitmap.Config.ARGB_8888, true);
				preview = committed;
				effectApplied = true;
				imageReady = true;
			}
		} catch (Throwable e) {
			AppLog.error(TAG, "image not loaded: ", e);
		}
		invalidate();
	}

	/**
	 * Recycles only a pending effect result. committed and original are kept.
	 */
	public void release() {
		if (preview != null && preview != committed)
			preview.recycle();
		preview = null;
	}

	public void recycle() {
		release();
		if (committed != null)
			committed.recycle();
		// The identity check keeps the same bitmap from being recycled twice.
		if (original != null && original != committed)
			original.recycle();
		committed = null;
		original = null;
	}

	public void updateLayout() {
		requestLayout();
		invalidate();
	}

	/** The picture fitted into the view less the margin at the bottom, centred. */
	private RectF pictureRect(int width, int height, int reserved) {
		if (preview == null)
			return new RectF();
		// Fits the preview inside the view minus padding on every side and minus the reserved
		// strip at the bottom. Example: a 1000x1100 view with 100 reserved, no padding and an
		// 800x600 picture gives min(1.25, 1.667) = 1.25, so 1000x750 at top (1000-750)/2 = 125.
		float room = Math.min((width - 2f * padding) / preview.getWidth(),
				(height - reserved - 2f * padding) / preview.getHeight());
		float w = preview.getWidth() * room;
		float h = preview.getHeight() * room;
		float left = (width - w) / 2;
		float top = (height - reserved - h) / 2;
		return new RectF(left, top, left + w, top + h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The margin is capped at half the view height so it alone cannot leave the picture
		// without room.
		int reserved = Math.min(margin, getHeight() / 2);
		drawPicture(canvas, pictureRect(getWidth(), getHeight(), reserved));
	}

	private void drawPicture(Canvas canvas, RectF rect) {
		if (preview == null || preview.isRecycled())
			return;
		// Opacity in percent becomes paint alpha: 40 gives 255 - 102 = 153.
		bitmapPaint.setAlpha(255 - opacity * 255 / 100);
		if (spacing > 0) {
			// spacing splits the picture in two halves with a gap, across or down
			float half = horizontalSpacing ? rect.width() / 2 : rect.height() / 2;
			int srcHalf = horizontalSpacing ? preview.getWidth() / 2 : preview.getHeight() / 2;
			Rect src1 = horizontalSpacing ? new Rect(0, 0, srcHalf, preview.getHeight()) : new Rect(0, 0, preview.getWidth(), srcHalf);
			Rect src2 = horizontalSpacing ? new Rect(srcHalf, 0, preview.getWidth(), preview.getHeight())
					: new Rect(0, srcHalf, preview.getWidth(), preview.getHeight());
			RectF dst1 = horizontalSpacing ? new RectF(rect.left, rect.top, rect.left + half - spacing / 2f, rect.bottom)
					: new RectF(rect.left, rect.top, rect.right, rect.top + half - spacing / 2f);
			RectF dst2 = horizontalSpacing ? new RectF(rect.left + half + spacing / 2f, rect.top, rect.right, rect.bottom)
					: new RectF(rect.left, rect.top + half + spacing / 2f, rect.right, rect.bottom);
			canvas.drawBitmap(preview, src1, dst1, bitmapPaint);
			canvas.drawBitmap(preview, src2, dst2, bitmapPaint);
		} else {
			canvas.drawBitmap(preview, null, rect, bitmapPaint);
		}
		if (outerBorder > 0) {
			// Example: outer 6 with frameIndex 2 gives a stroke of 14. Insetting by half the
			// stroke keeps the whole stroke inside rect.
			borderPaint.setStrokeWidth(outerBorder + frameIndex * 4);
			float inset = borderPaint.getStrokeWidth() / 2;
			canvas.drawRect(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset, borderPaint);
		}
		if (innerBorder > 0) {
			borderPaint.setStrokeWidth(innerBorder);
			// Inset to the stroke's centre. The inner stroke spans from outer+inner to
			// outer+2*inner from the edge, which leaves a gap one inner width wide inside the
			// outer border.
			float inset = outerBorder + frameIndex * 4 + innerBorder * 1.5f;
			canvas.drawRect(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset, borderPaint);
		}
	}

	/**
	 * The picture with its borders at its own size, saved to the collage folder; null when there
	 * is no picture. withAlpha keeps the transparent parts (PNG) for the frame screen.
	 */
	public HashMap<String, Object> exportData(boolean withAlpha) {
		if (preview == null || preview.isRecycled())
			return null;
		// The output has the preview's pixel size, and rect is the whole bitmap, so padding and
		// the margin do not apply to the export.
		Bitmap out = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// Without alpha, a white base means opacity and any transparent parts blend with white.
		if (!withAlpha)
			canvas.drawColor(Color.WHITE);
		drawPicture(canvas, new RectF(0, 0, out.getWidth(), out.getHeight()));
		HashMap<String, Object> data = BitmapLoader.saveBitmapToMap(getResources().getString(R.string.collage_hiresFolderName),
				"collage_" + System.currentTimeMillis(), out, activity);
		out.recycle();
		return data;
	}

	// ---- effects: a preview is built from the committed picture; apply keeps it, cancel drops it

	private void showPreview(Bitmap bitmap) {
		// Never recycles committed or the bitmap about to be shown. A null argument, which
		// filtered returns when there is no picture, leaves nothing to draw.
		if (preview != null && preview != committed && preview != bitmap)
			preview.recycle();
		preview = bitmap;
		invalidate();
	}

	public void applyEffect(int effect) {
		// Acts only when a pending result exists; the old committed bitmap is recycled and
		// replaced.
		if (preview != null && preview != committed) {
			committed.recycle();
			committed = preview;
			effectApplied = true;
		}
		invalidate();
	}

	public void cancelEffect(int effect) {
		// Showing committed again recycles the pending result.
		showPreview(committed);
	}

	public void applyNone() {
		if (original == null)
			return;
		// The pending preview is recycled first by showPreview, then the old committed is recycled
		// unless it is original, and the fresh copy becomes both preview and committed.
		Bitmap copy = original.copy(Bitmap.Config.ARGB_8888, true);
		showPreview(copy);
		if (committed != original)
			committed.recycle();
		committed = copy;
		effectApplied = false;
	}

	/** Auto contrast: stretches the colours a little and keeps the result. */
	public void applyDefault() {
		// Built and kept immediately, with no pending step for the user to confirm.
		showPreview(filtered(contrast(1.2f)));
		applyEffect(38);
	}

	/** The slower effects run on a thread; the result shows and the dialog closes on the UI thread. */
	public void applyEffectAsync(final int effect) {
		// This local named preview is the activity, not the bitmap field; the Runnable's
		// showPreview still acts on the field.
		final CollagePreviewActivity preview = activity instanceof CollagePreviewActivity ? (CollagePreviewActivity) activity : null;
		new Thread() {
			@Override
			public void run() {
				// The effect is computed from committed on the worker thread. Only the result is
				// shown on the UI thread, and the dialog is dismissed even when the result is
				// null.
				final Bitmap result = committed == null ? null : asyncEffect(effect);
				Runnable done = new Runnable() {
					@Override
					public void run() {
						if (result != null)
							showPreview(result);
						if (preview != null && preview.progressDialog != null && preview.progressDialog.isShowing())
							preview.progressDialog.dismiss();
					}
				};
				// The activity's handler is used when it is the preview screen; otherwise
				// runOnUiThread is used.
				if (preview != null)
					preview.handler.post(done);
				else
					activity.runOnUiThread(done);
			}
		}.start();
	}

	private Bitmap asyncEffect(int effect) {
		// Six effects cycle through the values: effect 9 gives 3, a blur with factor 6. A negative
		// effect gives a negative remainder and so falls to the saturation default.
		switch (effect % 6) {
			case 0:
				return filtered(grey(1f));
			case 1:
				return filtered(sepia(1f));
			case 2:
				return filtered(contrast(1.5f));
			case 3:
				return blurred(committed, 6);
			case 4:
				return filtered(invert());
			default:
				return filtered(saturation(1.8f));
		}
	}

	/** Sepia by level (0..255). */
	public void applyFilterOne(int level) {
		// Level 0 gives amount 0, which is an identity matrix; level 255 gives full sepia.
		showPreview(filtered(sepia(level / 255f)));
	}

	/** Black and white by level (0..255). */
	public void applyFilterTwo(int level) {
		showPreview(filtered(grey(level / 255f)));
	}

	/** Blur of the whole picture (all) or of its edges only, radius from level (0..255). */
	public void applyBlur(int level, boolean all) {
		if (committed == null)
			return;
		// The factor runs from 1 at level 0 to 8 at level 255, and blurred shrinks the picture by
		// twice the factor. At factor 8, an 800 px side drops to 50 px before scaling back.
		Bitmap blur = blurred(committed, 1 + level / 32);
		if (!all) {
			Canvas canvas = new Canvas(blur);
			Paint sharp = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Edges only: the sharp picture is painted back through a soft-edged centre circle
			// whose radius is the shorter side / 2.5, with a feather of a quarter of that radius.
			float r = Math.min(blur.getWidth(), blur.getHeight()) / 2.5f;
			sharp.setShader(new android.graphics.BitmapShader(committed, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			sharp.setMaskFilter(new BlurMaskFilter(r / 4, BlurMaskFilter.Blur.NORMAL));
			canvas.drawCircle(blur.getWidth() / 2f, blur.getHeight() / 2f, r, sharp);
		}
		showPreview(blur);
	}

	/** The border colour laid over the picture, level in percent. */
	public void applyTint(int level) {
		Bitmap out = copyOf(committed);
		if (out == null)
			return;
		int color = borderPaint.getColor();
		// Level in percent becomes alpha: 50 gives 127 of the border colour over the picture.
		new Canvas(out).drawColor(Color.argb(level * 255 / 100, Color.red(color), Color.green(color), Color.blue(color)));
		showPreview(out);
	}

	/** Brightness up by level (0..255). */
	public void applyGlow(int level) {
		// Adds level/2 to red, green and blue, so level 255 gives +127.5.
		float add = level / 2f;
		showPreview(filtered(new ColorMatrix(new float[] { 1, 0, 0, 0, add, 0, 1, 0, 0, add, 0, 0, 1, 0, add, 0, 0, 0, 1, 0 })));
	}

	/** A dark vignette whose width is level percent of the picture. */
	public void applyBorder(int level) {
		Bitmap out = copyOf(committed);
		if (out == null)
			return;
		float cx = out.getWidth() / 2f, cy = out.getHeight() / 2f;
		float r = (float) Math.hypot(cx, cy);
		Paint paint = new Paint();
		// Transparent from the centre out to the middle stop, then black at the corner distance.
		// Level 50 starts the darkening halfway to the corners; any level of 95 or more is held at
		// 0.05.
		paint.setShader(new RadialGradient(cx, cy, r, new int[] { 0, 0, 0xff000000 },
				new float[] { 0f, Math.max(0.05f, 1f - level / 100f), 1f }, Shader.TileMode.CLAMP));
		new Canvas(out).drawRect(0, 0, out.getWidth(), out.getHeight(), paint);
		showPreview(out);
	}

	/** The picture shrunk a little over its own blurred shadow. */
	public void applyShadow() {
		if (committed == null)
			return;
		Bitmap out = Bitmap.createBitmap(committed.getWidth(), committed.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// Example: a width of 600 gives dx = 21. The picture shrinks into box, the shadow sits one
		// dx lower and to the right, and the rest stays transparent.
		int dx = out.getWidth() / 30 + 1;
		Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadow.setColor(0x99000000);
		shadow.setMaskFilter(new BlurMaskFilter(dx, BlurMaskFilter.Blur.NORMAL));
		RectF box = new RectF(dx, dx, out.getWidth() - 2 * dx, out.getHeight() - 2 * dx);
		canvas.drawRect(box.left + dx, box.top + dx, box.right + dx, box.bottom + dx, shadow);
		canvas.drawBitmap(committed, null, box, bitmapPaint);
		showPreview(out);
	}

	/** 3x3 sharpen kernel. */
	public void applySharpen() {
		if (committed == null)
			return;
		int w = committed.getWidth(), h = committed.getHeight();
		int[] in = new int[w * h];
		int[] out = new int[w * h];
		committed.getPixels(in, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * w + x;
				// Edge pixels lack one of the four neighbours, so they are copied unchanged.
				if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
					out[i] = in[i];
					continue;
				}
				int r = 0, g = 0, b = 0;
				int[] n = { in[i], in[i - 1], in[i + 1], in[i - w], in[i + w] };
				for (int k = 0; k < 5; k++) {
					// The kernel is five times the centre minus the four direct neighbours. Each
					// channel is clamped to 0..255, and alpha comes from the centre pixel.
					int f = k == 0 ? 5 : -1;
					r += f * Color.red(n[k]);
					g += f * Color.green(n[k]);
					b += f * Color.blue(n[k]);
				}
				out[i] = Color.argb(Color.alpha(in[i]), clamp(r), clamp(g), clamp(b));
			}
		}
		// A bitmap built from a colour array is immutable, so a mutable copy is shown instead.
		showPreview(Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true));
	}

	/** Washed out: less saturation, a little lighter. */
	public void applyFade() {
		ColorMatrix m = saturation(0.4f);
		// Lowers saturation to 0.4, then adds 40 to each colour channel.
		m.postConcat(new ColorMatrix(new float[] { 1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0 }));
		showPreview(filtered(m));
	}

	/** A swirl around the centre. */
	public void applyWarp() {
		if (committed == null)
			return;
		int w = committed.getWidth(), h = committed.getHeight();
		int[] in = new int[w * h];
		int[] out = new int[w * h];
		committed.getPixels(in, 0, w, 0, 0, w, h);
		float cx = w / 2f, cy = h / 2f, radius = Math.min(w, h) / 2f;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float dx = x - cx, dy = y - cy;
				double d = Math.sqrt(dx * dx + dy * dy);
				int sx = x, sy = y;
				if (d < radius) {
					// Inverse mapping: each output pixel samples a source point turned by 1.5 rad
					// at the centre, falling linearly to 0 at the radius. Pixels outside the
					// radius are unchanged, and sample coordinates are clamped to the picture.
					double a = (1 - d / radius) * 1.5;
					sx = (int) (cx + dx * Math.cos(a) - dy * Math.sin(a));
					sy = (int) (cy + dx * Math.sin(a) + dy * Math.cos(a));
				}
				out[y * w + x] = in[Math.max(0, Math.min(h - 1, sy)) * w + Math.max(0, Math.min(w - 1, sx))];
			}
		}
		showPreview(Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true));
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}

	private static Bitmap copyOf(Bitmap bitmap) {
		return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	private Bitmap filtered(ColorMatrix matrix) {
		// Returns null when there is no committed picture; otherwise a new bitmap of the same size
		// drawn through the colour matrix.
		if (committed == null)
			return null;
		Bitmap out = Bitmap.createBitmap(committed.getWidth(), committed.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(out).drawBitmap(committed, 0, 0, paint);
		return out;
	}

	private static Bitmap blurred(Bitmap source, int factor) {
		// Blurs by shrinking with filtering and scaling back up; each side is kept at 1 px or
		// more.
		int w = Math.max(1, source.getWidth() / (factor * 2));
		int h = Math.max(1, source.getHeight() / (factor * 2));
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
		Bitmap out = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
		small.recycle();
		// The result is made mutable because applyBlur draws onto it.
		return out.isMutable() ? out : out.copy(Bitmap.Config.ARGB_8888, true);
	}

	private static ColorMatrix grey(float amount) {
		// Amount 1 gives saturation 0, which is full grey; amount 0 leaves the colours unchanged.
		return saturation(1 - amount);
	}

	private static ColorMatrix saturation(float s) {
		ColorMatrix m = new ColorMatrix();
		m.setSaturation(s);
		return m;
	}

	private static ColorMatrix sepia(float amount) {
		ColorMatrix m = grey(amount);
		// After greying, shifts red by +40, green by +20 and blue by -20, each scaled by amount.
		m.postConcat(new ColorMatrix(new float[] { 1, 0, 0, 0, 40 * amount, 0, 1, 0, 0, 20 * amount, 0, 0, 1, 0, -20 * amount, 0, 0, 0, 1, 0 }));
		return m;
	}

	private static ColorMatrix contrast(float c) {
		// Scales each channel around 128. Example: c = 1.5 gives t = -64, so 128 stays 128 and 200
		// becomes 236.
		float t = 128 * (1 - c);
		return new ColorMatrix(new float[] { c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0 });
	}

	private static ColorMatrix invert() {
		// Each channel becomes 255 minus its value; alpha is kept.
		return new ColorMatrix(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
	}

	// ---- borders and layout

	public void setFrameIndex(int index) {
		frameIndex = index;
		invalidate();
	}

	/** The second seek bar now edits the outer border. */
	public void showOuterBorder() {
		if (activity instanceof CollagePreviewActivity)
			((CollagePreviewActivity) activity).mode = 1;
		invalidate();
	}

	/** The second seek bar now edits the inner border; it shows with a start width. */
	public void showInnerBorder() {
		// The start width applies only while the inner border is off, so an existing width
		// survives.
		if (innerBorder == 0)
			innerBorder = 2;
		if (activity instanceof CollagePreviewActivity)
			((CollagePreviewActivity) activity).mode = 2;
		invalidate();
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	/**
	 * These setters only store their value; the change appears on the next redraw, for example
	 * through updateLayout.
	 */
	public void setOuterBorderSize(int size) {
		outerBorder = size;
	}

	public void setInnerBorderSize(int size) {
		innerBorder = size;
	}

	public void setSpacing(int value, boolean horizontal) {
		spacing = value;
		horizontalSpacing = horizontal;
	}

	public void setPadding(int value) {
		padding = value;
	}

	/** Margin, like padding, keeps the picture off the view's edges. */
	public void setMargin(int value) {
		padding = value;
	}

	/** 0 is opaque, 100 fully transparent. */
	public void setOpacity(int value) {
		opacity = Math.max(0, Math.min(100, value));
		invalidate();
	}
}
