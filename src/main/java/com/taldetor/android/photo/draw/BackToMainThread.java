/*
 * Runs off the UI thread: prepares storage and export, marks the image as edited in drawing, then
 * hands path and buffer data back to MainActivity.
 */
package com.taldetor.android.photo.draw;

import com.taldetor.android.photo.ImageExportSettings;

class BackToMainThread extends Thread
{	
	private final DrawingActivity activity;

	BackToMainThread(DrawingActivity activity) 
	{
		this.activity = activity;
	}
	
    @Override
    public void run()
    {
		activity.ensureStorage();
		ImageExportSettings.editedInDrawing = true;
		activity.applyEditedImage(activity.getDrawingPath(), activity.getBufferData());
	}
}
