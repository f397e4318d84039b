/*
 * Forwards thickness and opacity values to the drawing view; DrawingActivity calls it after the
 * line-properties dialog returns, opacity first, then thickness.
 */
package com.taldetor.android.photo.draw;

import com.taldetor.android.photo.draw.dialog.SizeOpacityCallback;

class SizeOpacityListener implements SizeOpacityCallback
{
	private final DrawingActivity activity;

	SizeOpacityListener(DrawingActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onThicknessChanged(int value)
	{
		activity.drawingView.setThickness(value);
	}
	
	@Override
	public void onOpacityChanged(int value)
	{
		activity.drawingView.setOpacity(value);
	}
}
