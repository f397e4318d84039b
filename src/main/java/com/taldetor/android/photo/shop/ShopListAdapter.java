/*
 * Backs the shop list with ShopActivity.shopItems, read afresh on every call, so the count and the
 * rows follow that list without a copy; each row is a plain TextView whose click listener carries
 * its position.
 */
package com.taldetor.android.photo.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garteto.model.ShopItem;

/**
 * The shop's rows: each item's title and price; a tap opens the item.
 */
class ShopListAdapter extends BaseAdapter
{
	final ShopActivity shopActivity;

	ShopListAdapter(final ShopActivity shopActivity)
	{
		this.shopActivity = shopActivity;
	}

	@Override
	public int getCount()
	{
		return shopActivity.shopItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return shopActivity.shopItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled TextView is reused; anything else gets a fresh row, padded below in raw
		// pixels.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(shopActivity);
		ShopItem item = (ShopItem) getItem(position);
		row.setPadding(16, 24, 16, 24);
		row.setText(shopActivity.getString(R.string.tools2_shop_row, item.getTitle(), item.getPrice()));
		// A new listener on every bind, so a reused row opens its current position and not an
		// older one.
		row.setOnClickListener(new ShopItemClickListener(this, position));
		return row;
	}
}
