/*
 * Shows the shop's items in a one-column grid and closes on back. The request is sent after the
 * adapter is in place; each successful reply replaces shopItems with the controller's list and
 * redraws, while a failed one only shows a toast and keeps the current rows.
 */
package com.taldetor.android.photo.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SocialActivityController;
import garteto.util.Analytics;
import garteto.util.ToastUtils;

/**
 * The shop: the server's shop items, one row each; a row opens ShopItemActivity.
 */
public class ShopActivity extends Activity implements LoaderListener, View.OnClickListener
{
	/**
	 * Starts empty, so there is nothing to show until the first successful reply.
	 */
	ArrayList shopItems = new ArrayList();
	private ShopListAdapter adapter;
	private SocialActivityController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools_select_grid);
		TextView title = (TextView) findViewById(R.id.tools_title);
		title.setText(R.string.tools_shop);
		title.setVisibility(View.VISIBLE);
		adapter = new ShopListAdapter(this);
		GridView list = (GridView) findViewById(R.id.tools_grid);
		list.setNumColumns(1);
		list.setAdapter(adapter);
		findViewById(R.id.tools_back).setOnClickListener(this);
		
		controller = new SocialActivityController(this);
		controller.sendShopItemsRequest();
		Analytics.getInstance(this).trackPageView("shop:onCreate");
	}

	@Override
	public void onLoaded(Response res)
	{
		// Clearing first keeps a repeated reply from adding the items twice.
		shopItems.clear();
		shopItems.addAll(controller.getShopItems());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadFailed(Response res, Exception e)
	{
		ToastUtils.showToast(this, R.string.tools2_shop_not_loaded);
	}

	@Override
	public void onClick(View v)
	{
		// Only the back control has this listener.
		finish();
	}
}
