/*
 * Both public constructors keep only the id of the item or category, and every run checks
 * PurchaseState.downloading for that id.
 */
package com.taldetor.android.photo.shop;

import android.app.Activity;

import java.util.TimerTask;

import garteto.adapter.ShopItemAdapter;
import garteto.model.ShopCategory;
import garteto.model.ShopItem;

/**
 * Polls, while another screen downloads a shop package, until the download is over; then has the
 * adapter redrawn on the UI thread and stops.
 */
class ShareItemClickListener extends TimerTask
{
	final ShopDataLoader loader;
	private final String id;
	private final Activity activity;
	private final ShopItemAdapter adapter;

	ShareItemClickListener(ShopDataLoader loader, ShopItem item, Activity activity, ShopItemAdapter adapter, int type)
	{
		this(loader, item.getId(), activity, adapter);
	}

	ShareItemClickListener(ShopDataLoader loader, ShopCategory item, Activity activity, ShopItemAdapter adapter, int type)
	{
		this(loader, item.getId(), activity, adapter);
	}

	private ShareItemClickListener(ShopDataLoader loader, String id, Activity activity, ShopItemAdapter adapter)
	{
		this.loader = loader;
		this.id = id;
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void run()
	{
		// A missing entry counts as finished just like false, so a task run before the download is
		// registered stops at once.
		if (!Boolean.TRUE.equals(PurchaseState.downloading.get(id)))
		{
			// cancel stops further runs; the refresh goes through runOnUiThread because run is
			// called off the UI thread by its timer.
			cancel();
			activity.runOnUiThread(new AdapterRefreshRunnable(this, adapter));
		}
	}
}
