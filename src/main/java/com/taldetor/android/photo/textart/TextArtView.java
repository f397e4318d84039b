/*
 * Custom view that draws one TextArtItem's text twice, with its fill paint and then its border
 * paint, scaled about the item's origin. The item comes from a style map or is set from a cache.
 */
package com.taldetor.android.photo.textart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.HashMap;

public class TextArtView extends View {
	private TextArtItem textArt = null;
	public TextArtView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	public TextArtView(Context context, HashMap<String, Object> attrs, String text, float xScale, float yScale) {
		super(context);
		// scaleX and scaleY are assigned after setTransform, so these are the values onDraw
		// applies.
		textArt = new TextArtItem(context, attrs, text, this, 0, false);
		textArt.setTransform(0,0,1);
		textArt.scaleX = xScale;
		textArt.scaleY = yScale;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// text size is capped at 25dp for the preview
		final int actualTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (textArt.textSize > 25)?25:textArt.textSize, getContext().getResources()
				.getDisplayMetrics());
		canvas.scale(textArt.scaleX, textArt.scaleY, textArt.originX, textArt.originY);
		// drawText takes a baseline y, so adding the capped size drops the text below the origin,
		// e.g. size 30 caps to 25dp, which is 50px at density 2.
		canvas.drawText(textArt.text,textArt.originX, textArt.originY+actualTextSize, textArt.paint);
		canvas.drawText(textArt.text,textArt.originX, textArt.originY+actualTextSize, textArt.borderPaint);
		canvas.restore();
	}
	
	/**
	 * Builds and returns a fresh item so the adapter can cache it; unlike the map constructor, it
	 * sets no scale.
	 */
	public TextArtItem updateText(HashMap<String, Object> attrs, String text){
		this.textArt = new TextArtItem(getContext(), attrs, text, this, 0, false);
		this.textArt.setTransform(0,0,1);
		this.invalidate();
		return this.textArt;
	}
	
	public void setTextArt(TextArtItem textArt){
		this.textArt = textArt;
		this.textArt.setTransform(0,0,1);
		this.invalidate();
	}
}
