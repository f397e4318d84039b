/*
 * Returns the tapped shape to the calling activity: the grid position indexes
 * ActivityResIds.shapes, and that value goes into the "shape" extra with RESULT_OK. The picker
 * then finishes and the choice is logged. Grid positions must stay within that array's bounds.
 */
package com.taldetor.android.photo.collage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import garteto.util.Analytics;

class SelectCollageCropShapeItemListener implements AdapterView.OnItemClickListener
{
	final SelectCollageCropShape activity;
	
	SelectCollageCropShapeItemListener(final SelectCollageCropShape activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick( AdapterView parent, View view, int position, long id )
	{
		Intent returnIntent = new Intent();
		returnIntent.putExtra("shape", ActivityResIds.shapes[position]);			
		activity.setResult(Activity.RESULT_OK, returnIntent);			
		this.activity.finish();
		
		Analytics.getInstance(this.activity).trackPageView("selectCollageCropShape:selectItem");
	}
}
