/*
 * Background export: when storage is available, writes the drawing as PNG to the current drawing
 * path, copies that file into a new timestamped file under the app's root folder, dismisses the
 * activity's progress dialog and, if the copy produced a file, starts the upload intent for it.
 */
package com.taldetor.android.photo.draw;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import garteto.intents.IntentUtils;
import garteto.util.BitmapLoader;

import com.taldetor.android.photo.ImageExportSettings;
import com.taldetor.android.photo.R;

class SaveDrawingThread extends Thread
{
	private final DrawingActivity activity;

	SaveDrawingThread(DrawingActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		if (BitmapLoader.isStorageAvailable(activity))
		{
			activity.drawingView.saveToFile(Bitmap.CompressFormat.PNG);
			// The millisecond timestamp keeps each export name distinct, in the form
			// <name>_<millis><extension>.
			String title = activity.getString(R.string.sd_drawing_name)+"_"+
					System.currentTimeMillis()+ImageExportSettings.getExtension();
			
			File imgFile = null;
				try 
				{
					FileInputStream stream = new FileInputStream(activity.getDrawingPath());
					
					imgFile = BitmapLoader.saveToFile(activity,
												 		 activity.getResources().getString(R.string.fileman_rootDir),
												 		 title,
												 		 stream,
												 		 false);
				} 
				catch (FileNotFoundException e) 
				{
					// imgFile stays null, so the upload below is skipped.
					e.printStackTrace();
				} 
			
			if(activity.progressDialog != null && activity.progressDialog.isShowing())
			{
				try
				{
					activity.progressDialog.dismiss();
				}
				catch(Exception e)
				{
					// ignore
				}
			}
			
			if(imgFile != null)
			{
				IntentUtils.uploadToPicsin(activity, imgFile.getAbsolutePath(), "Drawing");
			}
		}
	}
}
