/*
 * Handles taps in the toolbar gallery by looking up the tapped position in the activity's
 * toolCodes array, which onCreate picks for blank or image drawing. Each code opens a dialog or
 * sub-activity through DrawingActivity and logs a page view; codes other than the six handled are
 * ignored. Most branches first call resetToolButtons so drag mode is off.
 */
package com.taldetor.android.photo.draw;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import garteto.util.Analytics;

class ToolClickListener implements OnItemClickListener 
{
	private final DrawingActivity activity;

	ToolClickListener(DrawingActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) 
	{
		switch(activity.toolCodes[position])
		{
			// change color
			case 11:
				activity.resetToolButtons();
				activity.showColorDialog(activity.colorListener, true);
				
				Analytics.getInstance(activity).trackPageView("drawing:color");
				break;
				
			case 16:
				// No resetToolButtons here, and transparency is not offered for the background.
				activity.showColorDialog(activity.bgColorListener, false);
				
				Analytics.getInstance(activity).trackPageView("drawing:bgColor");
				break;
				
			case 12:
				activity.resetToolButtons();
				activity.openLinePropertiesDialog();
				
				Analytics.getInstance(activity).trackPageView("drawing:line");
				break;
				
			case 15:
				// Syncs the drawing type before dialog 3 asks to confirm the clear.
				activity.drawingView.setDrawingType(DrawingActivity.currentDrawingType);
				activity.showDialog(3);
				
				Analytics.getInstance(activity).trackPageView("drawing:clear");
				break;
				
			case 13:
				activity.resetToolButtons();
				activity.openTextArt();
				
				Analytics.getInstance(activity).trackPageView("drawing:text");
				break;
				
			case 14:
				activity.resetToolButtons();
				activity.openShapeSelector();
				
				Analytics.getInstance(activity).trackPageView("drawing:shape");
				break;
		}
	}
}
