/*
 * Color picker callback that stores the chosen color on the background picker activity, applies it
 * as the background with mode 1 and logs the choice.
 */
package com.taldetor.android.photo.collage;

import com.taldetor.android.photo.dialog.ColorDialogCallback;
import garteto.util.Analytics;

class SelectCollageBgColorListener implements ColorDialogCallback
{
	final SelectCollageBgActivity activity;
	
	SelectCollageBgColorListener(
			final SelectCollageBgActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onColorSelected( int color )
	{
		activity.bgColor = color;
		activity.setBackground(activity.bgColor, 1);
		
		Analytics.getInstance(this.activity).trackPageView("collageBg:color");
	}
}
