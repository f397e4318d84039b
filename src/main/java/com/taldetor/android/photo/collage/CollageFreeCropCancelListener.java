/*
 * Dialog button handler that only cancels the dialog it belongs to; the stored activity reference
 * is kept but not read here.
 */
package com.taldetor.android.photo.collage;

import android.content.DialogInterface;

class CollageFreeCropCancelListener implements DialogInterface.OnClickListener
{
	final CollageFreeCropActivity activity;
	
	CollageFreeCropCancelListener(
			final CollageFreeCropActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		dialog.cancel();
	}
}
