/*
 * Colour-dialog callback for the brush colour: stores the choice on the activity, rebuilds the
 * brush preview from it, then sets the view's paint colour.
 */
package com.taldetor.android.photo.draw;

import com.taldetor.android.photo.dialog.ColorDialogCallback;

class ColorChoiceListener implements ColorDialogCallback
{
	private final DrawingActivity activity;

	ColorChoiceListener(DrawingActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onColorSelected(int color)
	{
		DrawingConfig.colorPickerActive = false;
		activity.selectedColor = color;
		activity.refreshPreview();
		activity.drawingView.setColor(activity.selectedColor);
	}
}
