/*
 * Back button handler that finishes the crop shape picker without setting a result, so the caller
 * gets the default canceled result, then logs a back page view.
 */
package com.taldetor.android.photo.collage;

import android.view.View;

import garteto.util.Analytics;

class SelectCollageCropShapeBackListener implements View.OnClickListener
{
	final SelectCollageCropShape activity;
	
	SelectCollageCropShapeBackListener(final SelectCollageCropShape activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		this.activity.finish();

		Analytics.getInstance(this.activity).trackPageView("selectCollageCropShape:back");
	}
}
