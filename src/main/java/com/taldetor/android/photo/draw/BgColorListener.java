/*
 * Colour-dialog callback that applies the picked colour as the drawing view's background;
 * ToolClickListener opens it without the transparent option.
 */
package com.taldetor.android.photo.draw;

import com.taldetor.android.photo.dialog.ColorDialogCallback;

class BgColorListener implements ColorDialogCallback
{
	private final DrawingActivity activity;

	BgColorListener(DrawingActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onColorSelected(int color)
	{
		activity.drawingView.setBgColor(color);
	}
}
