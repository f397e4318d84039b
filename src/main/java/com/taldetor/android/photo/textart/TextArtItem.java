/*
 * Each item keeps its own style map; apply() reads it into a fill paint and an outline paint that
 * share one typeface, then measures the text. drawTransformed maps the box from view coordinates
 * into a target canvas, rotates it about its centre and draws the fill, then the outline. Touch
 * hit-tests that box and drags posX and posY, while updateBounds and scaleAround rescale it.
 * Changes to data or to the opacity reach the paints only through apply().
 */
package com.taldetor.android.photo.textart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import java.io.File;
import java.util.HashMap;

import com.taldetor.android.AppLog;
import com.taldetor.android.photo.EditableItem;
import com.taldetor.android.photo.view.GeometryUtils;

/**
 * Editable text art placed on a host view: the text drawn twice, fill paint then border paint, in
 * the fonts, colours and gradients of its style map. Touch moves it; the editor sets its angle and
 * opacity.
 */
public class TextArtItem implements EditableItem {

	/**
	 * A copy of the constructor's style map, so later edits to that map do not change this item.
	 */
	public HashMap<String, Object> properties;
	// the style map the editor hands over before apply()
	public HashMap data;
	public String text;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint framePaint = new Paint();

	public float textSize = 30;
	public float originX = 0;
	public float originY = 0;
	public float scaleX = 1f;
	public float scaleY = 1f;
	public float posX = 10;
	public float posY = 10;
	public float rotation = 0;
	public float width = 0;
	public float height = 0;
	public float textWidth = 0;
	public float boxWidth = 0;
	public float boxHeight = 0;

	public boolean selected = false;
	public boolean enabled = true;
	public boolean horizontal = true;
	public int state = 0;
	public int style = 0;

	private final Context context;
	private final View hostView;
	private final float density;
	private float dragOffsetX = 0;
	private float dragOffsetY = 0;
	/**
	 * Opacity from 0 to 0xff, applied in setupPaint; field initialisers run before the
	 * constructor's apply(), so an item starts opaque.
	 */
	private int alpha = 0xff;

	public TextArtItem(Context context, HashMap<String, Object> style, String text, View host, int state, boolean selected) {
		this.context = context;
		this.hostView = host;
		this.state = state;
		this.selected = selected;
		this.text = text == null ? "" : text;
		this.density = context.getResources().getDisplayMetrics().density;
		this.properties = new HashMap<String, Object>(style);
		// data starts as the same map, so apply() copies only once the editor assigns a different
		// one.
		this.data = this.properties;
		framePaint.setColor(0xffff7904);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(1f);
		apply(false);
	}

	/**
	 * Rebuilds both paints from the style map in data, then measures the text.
	 */
	@SuppressWarnings("unchecked")
	public void apply(boolean render) {
		// An identity test: a replaced map is copied, while edits made directly through the shared
		// map are read as they are.
		if (data != properties) {
			properties = new HashMap<String, Object>(data);
		}
		textSize = number("text_size", 30);
		Typeface typeface = loadTypeface();
		setupPaint(paint, "text_", textSize, typeface);
		// The outline size falls back to the text size; both paints use the typeface from
		// text_font_type_path.
		setupPaint(borderPaint, "border_", number("border_text_size", textSize), typeface);
		measure();
		if (render && hostView != null) {
			hostView.invalidate();
		}
	}

	private float number(String key, float fallback) {
		Object value = properties.get(key);
		// Anything missing, null or not a Number gives the fallback; a string "40" under text_size
		// yields 30.
		return value instanceof Number ? ((Number) value).floatValue() : fallback;
	}

	/**
	 * "fonts/..." names an asset; an absolute path (a font from the card) names a file.
	 */
	private Typeface loadTypeface() {
		Object path = properties.get("text_font_type_path");
		if (path == null) {
			return Typeface.DEFAULT;
		}
		try {
			String name = path.toString();
			// text_path_from_sdcard set to Boolean.TRUE, or a leading slash, reads a file;
			// anything else is an asset path.
			if (Boolean.TRUE.equals(properties.get("text_path_from_sdcard")) || name.startsWith("/")) {
				return Typeface.createFromFile(new File(name));
			}
			return Typeface.createFromAsset(context.getAssets(), name);
		} catch (RuntimeException e) {
			AppLog.warn("TextArtItem", "font not loaded: ", path);
			return Typeface.DEFAULT;
		}
	}

	/**
	 * A gradient colour equal to TextArtConstants.defaultColor is unset and falls back to the plain
	 * colour; two different ends make a top-to-bottom gradient over the letters.
	 */
	private void setupPaint(Paint p, String key, float size, Typeface typeface) {
		p.setTypeface(typeface);
		// For example, size 30 at density 2 gives 60 pixels.
		p.setTextSize(size * density);
		p.setStrokeWidth(Math.max(0f, number(key + "stroke_width", 1)));
		Object paintStyle = properties.get(key + "paint_style");
		p.setStyle(paintStyle instanceof Paint.Style ? (Paint.Style) paintStyle : Paint.Style.FILL);
		int color = (int) number(key + "color", TextArtConstants.defaultColor);
		int top = (int) number(key + "grad_top_color", TextArtConstants.defaultColor);
		int bottom = (int) number(key + "grad_bottom_color", TextArtConstants.defaultColor);
		// In RoundTextStyle both ends are set and differ, so a gradient is used; in CloudTextStyle
		// both are unset, so top and bottom equal text_color and no shader is set.
		if (top == TextArtConstants.defaultColor)
			top = color;
		if (bottom == TextArtConstants.defaultColor)
			bottom = color;
		p.setColor(top);
		p.setShader(top == bottom ? null
				: new LinearGradient(0, 0, 0, size * density, top, bottom, Shader.TileMode.CLAMP));
		// setColor resets the alpha, so the opacity is applied after it: a top alpha of 0xff and
		// an opacity of 128 give 0xff * 128 / 0xff = 128. With a shader, only this alpha of the
		// colour is used.
		p.setAlpha(Color.alpha(top) * alpha / 0xff);
	}

	private void measure() {
		// Width and height come from the fill paint only, so a wider outline stroke is not counted
		// in the box.
		textWidth = paint.measureText(text);
		width = textWidth * scaleX;
		height = paint.getFontSpacing() * scaleY;
		boxWidth = width;
		boxHeight = height;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		measure();
	}

	/**
	 * Places the text's top left corner at (x, y) with the given scale on both axes.
	 */
	public void setTransform(int x, int y, int scale) {
		originX = x;
		originY = y;
		scaleX = scale;
		scaleY = scale;
		measure();
	}

	public void setAngle(int angle) {
		// In degrees, applied clockwise about the box centre in drawTransformed and negated for
		// the hit test.
		rotation = angle;
	}

	@Override
	public void setOpacity(int opacity) {
		alpha = opacity;
		// The paints are rebuilt because the alpha is set into them.
		apply(false);
	}

	/**
	 * Draws the text onto a canvas whose origin is (sX, sY) in view coordinates and whose pixels
	 * are scaleFactor view pixels: the screen with (0, 0, 1), the photo with its offsets and fit.
	 */
	public void draw(Canvas canvas, float sX, float sY, float scaleFactor) {
		drawTransformed(canvas, sX, sY, scaleFactor, paint);
	}

	@Override
	public void drawTransformed(Canvas canvas, float sX, float sY, float scaleFactor, Paint unused) {
		if (canvas == null) {
			return;
		}
		// Maps the view position into the target canvas: posX 110 with sX 10 and scaleFactor 2
		// gives x = 50.
		float x = (posX - sX) / scaleFactor;
		float y = (posY - sY) / scaleFactor;
		// bounds is boxWidth / scaleFactor wide, which matches the drawn text, since textWidth *
		// scaleX / scaleFactor equals boxWidth / scaleFactor.
		Rect bounds = new Rect(Math.round(x), Math.round(y), Math.round(x + boxWidth / scaleFactor),
				Math.round(y + boxHeight / scaleFactor));
		canvas.save();
		canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
		canvas.translate(x, y);
		canvas.scale(scaleX / scaleFactor, scaleY / scaleFactor);
		drawContent(canvas);
		canvas.restore();
		// The selection frame is drawn outside the scale, so its 1-pixel stroke stays thin at any
		// size.
		if (selected) {
			canvas.save();
			canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
			canvas.drawRect(bounds, framePaint);
			canvas.restore();
		}
	}

	/** The text at the origin, baseline one ascent down. */
	@Override
	public void drawContent(Canvas canvas) {
		// ascent is negative, so a baseline of -ascent puts the tops of the tallest glyphs at y =
		// 0.
		float baseline = -paint.ascent();
		canvas.drawText(text, 0, baseline, paint);
		// The outline is drawn after the fill, so the stroke lies on top of the letters.
		canvas.drawText(text, 0, baseline, borderPaint);
	}

	/**
	 * Moves the item into a frame whose origin is (x, y) and whose scale is s.
	 */
	@Override
	public void updateBounds(float x, float y, float s) {
		// For example, posX 110 with x 10 and s 2 becomes 50; the scale is divided as well, which
		// keeps the box in proportion.
		posX = (posX - x) / s;
		posY = (posY - y) / s;
		scaleX = scaleX / s;
		scaleY = scaleY / s;
		measure();
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		Rect rect = new Rect((int) posX, (int) posY, (int) (posX + boxWidth), (int) (posY + boxHeight));
		selected = GeometryUtils.isPointInRotatedRect(rect, x, y, -rotation);
		// Keeping the grab offset stops the item's corner from jumping to the finger.
		if (selected) {
			dragOffsetX = x - posX;
			dragOffsetY = y - posY;
		}
		// Redraws on every touch down, so a miss also clears the selection frame.
		if (hostView != null)
			hostView.invalidate();
		return selected;
	}

	@Override
	public void onTouchMove(float x, float y) {
		if (selected) {
			posX = (int) (x - dragOffsetX);
			posY = (int) (y - dragOffsetY);
			if (hostView != null)
				hostView.invalidate();
		}
	}

	@Override
	public void onTouchUp() {
	}

	/**
	 * Scales the position about (centerX, centerY) by s, then adds the offset, as ClipartItem does.
	 */
	@Override
	public void scaleAround(int offsetX, int offsetY, int centerX, int centerY, float s) {
		// For example, posX 50 with centre 0, s 2 and offset 10 becomes 110.
		posX = (posX - centerX) * s + offsetX;
		posY = (posY - centerY) * s + offsetY;
		scaleX *= s;
		scaleY *= s;
		measure();
	}
}
