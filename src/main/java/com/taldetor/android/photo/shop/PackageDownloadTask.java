/*
 * Downloads a package archive, tracks its percent in the status map under iconId, and on finish
 * clears that id from the downloading and status maps. On success it reads the package's JSON from
 * the archive to give the adapter's row its name and icon, then redraws the list.
 */
package com.taldetor.android.photo.shop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

import org.json.JSONObject;

import garteto.adapter.ShopItemAdapter;
import garteto.frames.FrameItem;
import garteto.util.DelayUtils;

/**
 * Downloads a missing shop package in the background; when it is there, the adapter's row for it
 * gets the package's name and icon, and the package is no longer marked as downloading.
 */
class PackageDownloadTask extends DownloadTask
{
	private final String iconId;
	private final HashMap<String, Integer> status;
	private final ShopItemAdapter adapter;
	private final Activity activity;

	PackageDownloadTask(ShopDataLoader loader, String directory, String name, String iconId, HashMap<String, Integer> status,
			ShopItemAdapter adapter, String categoryId, Activity activity, int type)
	{
		super(loader, directory, name);
		this.iconId = iconId;
		this.status = status;
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		status.put(iconId, progress[0]);
	}

	@Override
	protected void onPostExecute(Boolean done)
	{
		// Cleared on both success and failure, so pollers waiting on this id stop and no progress
		// entry lingers.
		PurchaseState.downloading.remove(iconId);
		status.remove(iconId);
		if (!done)
			return;
		String archive = target().getAbsolutePath();
		try
		{
			// The archive holds "<name>.json", whose category_icon names another entry that is
			// read as the icon image.
			JSONObject category = new JSONObject(DelayUtils.streamToString(ShopDataLoader.findJsonStream(archive, name + ".json")));
			Drawable icon = BitmapDrawable.createFromStream(ShopDataLoader.findJsonStream(archive, category.getString("category_icon")), name);
			FrameItem row = (FrameItem) adapter.getItem(adapter.getPositionById(iconId));
			row.setName(category.getString("category_name"));
			row.setIconDrawable(icon);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Runs even when reading the package failed, so the row still redraws without its
		// progress.
		adapter.notifyDataSetChanged();
	}
}
