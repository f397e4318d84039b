/*
 * Click handler that retries loading the entry stored in the activity's pendingIndex through the
 * static retryLoad helper.
 */
package com.taldetor.android.photo.collage;

import android.view.View;

class SelectCollageBgRetryListener implements View.OnClickListener
{
	final SelectCollageBgActivity activity;
	
	SelectCollageBgRetryListener(
			final SelectCollageBgActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		SelectCollageBgActivity.retryLoad( activity, activity.pendingIndex );		
	}
}
