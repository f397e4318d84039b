/*
 * Click listener for a shop list row; it logs shop:itemSelect and opens ShopItemActivity for the
 * item at its row position.
 */
package com.taldetor.android.photo.shop;

import android.content.Intent;
import android.view.View;

import garteto.util.Analytics;
import garteto.model.ShopItem;

class ShopItemClickListener implements View.OnClickListener
{
	final ShopListAdapter activity;
	private final int position;
	
	ShopItemClickListener(final ShopListAdapter activity, final int position)
	{
		super();
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onClick(final View view)
	{
		Analytics.getInstance(this.activity.shopActivity).trackPageView("shop:itemSelect");
		final Intent intent = new Intent(this.activity.shopActivity, ShopItemActivity.class);
		// position indexes shopActivity.shopItems as it was captured when the listener was made.
		intent.putExtra("selectedShopItemId", ((ShopItem) this.activity.shopActivity.shopItems.get(this.position)).getId());
		// Request code 114 lets the shop activity recognise this result in onActivityResult.
		this.activity.shopActivity.startActivityForResult(intent, 114);
	}
}
