/*
 * Reacts to the border radio group. The outer option shows the outer border on the preview collage
 * and hides the add control; the inner option shows the inner border and reveals that control.
 * Each choice is also logged as a page view, and other ids do nothing.
 */
package com.taldetor.android.photo.collage;

import android.view.View;
import android.widget.RadioGroup;

import com.taldetor.android.photo.R;
import garteto.util.Analytics;

class CollagePreviewBorderListener implements RadioGroup.OnCheckedChangeListener
{
	final CollagePreviewActivity activity;
	
	CollagePreviewBorderListener(
			final CollagePreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged( RadioGroup radioGroup, int id )
	{
		if( id == R.id.collage_border_outer)
		{
			activity.collageView.showOuterBorder();
			activity.findViewById(R.id.collage_border_add).setVisibility(View.GONE);
			Analytics.getInstance(activity).trackPageView("collagePreview:border_outer");
		}
		if( id == R.id.collage_border_inner)
		{
			activity.collageView.showInnerBorder();
			activity.findViewById(R.id.collage_border_add).setVisibility(View.VISIBLE);
			Analytics.getInstance(activity).trackPageView("collagePreview:border_inner");
		}
	}
}
