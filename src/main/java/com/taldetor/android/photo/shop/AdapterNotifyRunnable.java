/*
 * Runnable that makes the given shop item adapter redraw its rows when run; it also keeps the
 * listener that created it.
 */
package com.taldetor.android.photo.shop;

import garteto.adapter.ShopItemAdapter;

class AdapterNotifyRunnable implements Runnable
{
	final ShareItemClickListener owner;
	private final ShopItemAdapter adapter;
	
	AdapterNotifyRunnable(final ShareItemClickListener owner, final ShopItemAdapter adapter)
	{
		super();
		this.owner = owner;
		this.adapter = adapter;
	}
	
	@Override
	public void run()
	{
		this.adapter.notifyDataSetChanged();
	}
}
