/*
 * Dialog button handler that wipes every stroke from the activity's crop view through
 * clearStrokes, which also restores the untouched mask and redraws it.
 */
package com.taldetor.android.photo.collage;

import android.content.DialogInterface;

class CollageFreeCropResetListener implements DialogInterface.OnClickListener
{
	final CollageFreeCropActivity activity;
	
	CollageFreeCropResetListener(
			final CollageFreeCropActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		activity.cropView.clearStrokes();
	}
}
