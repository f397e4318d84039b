/*
 * Buy button listener. After a short debounce it opens the balance screen with request code 14
 * when the user's balance is below the item price, and otherwise starts the purchase.
 */
package com.taldetor.android.photo.shop;

import android.view.View;

import garteto.model.AppUser;

class ShopItemBuyClickListener implements View.OnClickListener
{
	final ShopItemActivity activity;
	private final AppUser item;
	
	ShopItemBuyClickListener(final ShopItemActivity activity, final AppUser item)
	{
		super();
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onClick(final View view)
	{
		// ignore clicks that follow too quickly
		if (System.currentTimeMillis() - this.activity.timestamp < 300L)
		{
			return;
		}
		// A balance equal to the price counts as enough: with balance 10 and price 10, the
		// purchase goes ahead.
		if (this.item.getBalance() < this.activity.item.getPrice())
		{
			ShopItemActivity.openBalanceActivity(this.activity, 14);
		}
		else
		{
			this.activity.purchase();
		}
	}
}
