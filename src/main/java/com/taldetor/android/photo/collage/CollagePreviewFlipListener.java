/*
 * Touch handler that swaps the activity's view flipper between children 0 and 2 on each event it
 * receives, leaving other children alone. Returning false leaves the event unconsumed for the
 * view's own handling.
 */
package com.taldetor.android.photo.collage;

import android.view.MotionEvent;
import android.view.View;

class CollagePreviewFlipListener implements View.OnTouchListener
{
	final CollagePreviewActivity activity;
	
	CollagePreviewFlipListener(
			final CollagePreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		if ( activity.viewFlipper.getDisplayedChild() == 0 )
			activity.viewFlipper.setDisplayedChild( 2 );
		else if ( activity.viewFlipper.getDisplayedChild() == 2 )
			activity.viewFlipper.setDisplayedChild( 0 );
		return false;
	}
}
