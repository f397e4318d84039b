/*
 * Click listener that closes the shop preview activity and logs a shopPreview:exit page view.
 */
package com.taldetor.android.photo.shop;

import android.view.View;

import garteto.util.Analytics;

class ExitClickListener implements View.OnClickListener
{
	final ShopItemPreviewActivity activity;
	
	ExitClickListener(final ShopItemPreviewActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view)
	{
		this.activity.finish();
		// finish() only requests closing, so the activity still works as a context here.
		Analytics.getInstance(this.activity).trackPageView("shopPreview:exit");
	}
}
