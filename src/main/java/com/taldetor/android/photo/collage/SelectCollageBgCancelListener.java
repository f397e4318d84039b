/*
 * Closes the background picker activity whenever the dialog it is attached to is canceled, for
 * example by the back key.
 */
package com.taldetor.android.photo.collage;

import android.content.DialogInterface;

class SelectCollageBgCancelListener implements DialogInterface.OnCancelListener
{
	final SelectCollageBgActivity activity;
	
	SelectCollageBgCancelListener(
			final SelectCollageBgActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel( DialogInterface dialog )
	{
		activity.finish();
	}
}
