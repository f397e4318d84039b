/*
 * Runnable that refreshes the shop item activity's balance view when run.
 */
package com.taldetor.android.photo.shop;

class ShopItemRefreshRunnable implements Runnable
{
	final ShopItemActivity activity;
	
	ShopItemRefreshRunnable(final ShopItemActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		this.activity.updateBalanceView();
	}
}
