/*
 * Download callback that, on completion, shows the text it was given in the activity's
 * balanceAmount view.
 */
package com.taldetor.android.photo.shop;

import android.widget.TextView;

class TextUpdateCallback implements DownloadCallback
{
	final ShopItemActivity activity;
	private final String text;
	
	TextUpdateCallback(final ShopItemActivity activity, final String text)
	{
		super();
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void onComplete()
	{
		((TextView) this.activity.findViewById(R.id.balanceAmount)).setText(this.text);
	}
}
