/*
 * Back button handler that finishes the background picker activity and then logs a back page view.
 */
package com.taldetor.android.photo.collage;

import android.view.View;

import garteto.util.Analytics;

class SelectCollageBgBackListener implements View.OnClickListener
{
	final SelectCollageBgActivity activity;
	
	SelectCollageBgBackListener(
			final SelectCollageBgActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View view )
	{
		this.activity.finish();
		
		Analytics.getInstance(this.activity).trackPageView("collageBg:back");
	}
}
