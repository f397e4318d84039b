/*
 * Color picker callback that applies the chosen color to the preview collage's border, then asks
 * the activity to refresh its brush cursor.
 */
package com.taldetor.android.photo.collage;

import com.taldetor.android.photo.dialog.ColorDialogCallback;

class CollagePreviewDialogListener implements ColorDialogCallback
{
	final CollagePreviewActivity activity;
	
	CollagePreviewDialogListener(
			final CollagePreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onColorSelected( int color )
	{
		activity.collageView.setBorderColor( color );
		activity.setupBrushCursor();		
	}
}
