/*
 * Runnable that shows the purchase complete toast and then refreshes the shop item activity's
 * balance view.
 */
package com.taldetor.android.photo.shop;

import garteto.util.ToastUtils;

class ShopItemToastRunnable implements Runnable
{
	final ShopItemActivity activity;
	
	ShopItemToastRunnable(final ShopItemActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		ToastUtils.showToast(activity, R.string.purchase_complete);
		activity.updateBalanceView();
	}
}
