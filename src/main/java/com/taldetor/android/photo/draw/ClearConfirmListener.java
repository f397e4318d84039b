/*
 * Positive-button handler of the clear-canvas dialog (id 3) built in
 * DrawingActivity.onCreateDialog; confirming wipes the drawing view's canvas.
 */
package com.taldetor.android.photo.draw;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener
{
	private final DrawingActivity activity;

	ClearConfirmListener(DrawingActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override public void onClick(DialogInterface dialog, int id) 
	{
		activity.drawingView.clearCanvas();
	}
}
