/*
 * Finds the item named by the extra once the shop list arrives, then fills in title, price and
 * balance and enables buying. The same onLoaded receives the checkout's reply later, told apart by
 * item already being set; a listed purchase starts the package download, anything else shows a
 * failure and refreshes the balance. The buy listener is rebuilt with each balance refresh so it
 * holds the current user.
 */
package com.taldetor.android.photo.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;
import garteto.api.SocialActivityController;
import garteto.launcher.AdConfig;
import garteto.model.AppUser;
import garteto.model.ShopItem;
import garteto.util.Analytics;
import garteto.util.ToastUtils;

/**
 * One shop item (extra selectedShopItemId): its title and price, the user's balance, a preview
 * and the buy button. A buy goes to the server's checkout; the item counts as bought only when
 * the server's reply lists it among the user's items, and its package is then downloaded.
 */
public class ShopItemActivity extends Activity implements LoaderListener, View.OnClickListener
{
	/**
	 * Time in milliseconds of the last purchase request, set in purchase.
	 */
	long timestamp = 0;
	ShopItem item;
	private SocialActivityController controller;
	private Button buyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools2_shop_item);
		buyButton = (Button) findViewById(R.id.tools2_buy);
		// Disabled until the item is found, so purchase never runs with item null.
		buyButton.setEnabled(false);
		findViewById(R.id.tools2_preview).setOnClickListener(this);
		findViewById(R.id.tools2_item_back).setOnClickListener(this);
		
		controller = new SocialActivityController(this);
		controller.sendShopItemsRequest();
		Analytics.getInstance(this).trackPageView("shopItem:onCreate");
	}

	/**
	 * The balance screen, whose result comes back under requestCode.
	 */
	static void openBalanceActivity(Activity activity, int requestCode)
	{
		activity.startActivityForResult(new Intent(activity, BalanceActivity.class), requestCode);
	}

	void purchase()
	{
		timestamp = System.currentTimeMillis();
		// Sends the item id and its price as a string; the reply arrives in onLoaded.
		controller.sendAppUserRequest(item.getId(), String.valueOf(item.getPrice()), 1, null, null);
		Analytics.getInstance(this).trackPageView("shopItem:purchase");
	}

	void updateBalanceView()
	{
		AppUser user = SessionManager.getInstance().getTracker();
		((TextView) findViewById(R.id.balanceAmount)).setText(String.valueOf(user.getBalance()));
		// A fresh listener gets the user as read just now, so it never keeps an earlier user
		// object.
		buyButton.setOnClickListener(new ShopItemBuyClickListener(this, user));
	}

	@Override
	public void onLoaded(Response res)
	{
		// Once item is set, any further reply is taken as the checkout's answer.
		if (item != null)
		{
			onPurchaseAnswered();
			return;
		}
		String id = getIntent().getStringExtra("selectedShopItemId");
		for (Object shopItem : controller.getShopItems())
		{
			// If several items share the id, the last one wins; no match leaves item null.
			if (((ShopItem) shopItem).getId().equals(id))
				item = (ShopItem) shopItem;
		}
		if (item == null)
		{
			// Shows the not-loaded toast and leaves the buy button disabled.
			onLoadFailed(res, null);
			return;
		}
		((TextView) findViewById(R.id.tools2_item_title)).setText(item.getTitle());
		((TextView) findViewById(R.id.tools2_item_price)).setText(String.valueOf(item.getPrice()));
		updateBalanceView();
		buyButton.setEnabled(true);
	}

	/**
	 * The checkout's reply has replaced the user's items and balance.
	 */
	private void onPurchaseAnswered()
	{
		if (!AdConfig.isPurchased(item.getId()))
		{
			ToastUtils.showToast(this, R.string.tools2_purchase_failed);
			updateBalanceView();
			return;
		}
		runOnUiThread(new ShopItemToastRunnable(this));
		// The archive directory is three resource strings joined by "/", and the balance is read
		// after the checkout reply updated it.
		String directory = getString(R.string.directory_upper_dir) + "/" + getString(R.string.directory_shop) + "/" + getString(R.string.directory_zips);
		String balance = String.valueOf(SessionManager.getInstance().getTracker().getBalance());
		// The package URL is the item's base URL, then "package/", then its id, e.g. base
		// ".../shop/" and id "42" give ".../shop/package/42".
		new ShopDataLoader().startDownload(this, item.getBaseUrl() + "package/" + item.getId(), false, item.getId(), directory,
				new TextUpdateCallback(this, balance));
	}

	@Override
	public void onLoadFailed(Response res, Exception e)
	{
		ToastUtils.showToast(this, R.string.tools2_shop_not_loaded);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any return under code 14 posts a refresh, whatever resultCode says; other codes are
		// ignored.
		if (requestCode == 14)
			runOnUiThread(new ShopItemRefreshRunnable(this));
	}

	@Override
	public void onClick(View v)
	{
		// The preview needs the item loaded; it gets preview and background URLs built the same
		// way as the package one.
		if (v.getId() == R.id.tools2_preview && item != null)
		{
			Intent intent = new Intent(this, ShopItemPreviewActivity.class);
			intent.putExtra("previewUrl", item.getBaseUrl() + "preview/" + item.getId());
			intent.putExtra("backgroundUrl", item.getBaseUrl() + "background/" + item.getId());
			startActivity(intent);
		}
		// A separate check, so a view matching neither id does nothing.
		if (v.getId() == R.id.tools2_item_back)
			finish();
	}
}
