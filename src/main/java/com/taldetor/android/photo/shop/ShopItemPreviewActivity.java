/*
 * Shows a shop item's preview: onCreate reads both urls from the intent, wires the exit button,
 * puts up a loading dialog and starts two worker threads, each handed this activity so they can
 * reach its package-visible fields.
 */
package com.taldetor.android.photo.shop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * A shop item's preview picture (extra previewUrl) over its background picture (extra
 * backgroundUrl), both downloaded when the screen opens.
 */
public class ShopItemPreviewActivity extends Activity
{
	String previewUrl;
	String backgroundUrl;
	ProgressDialog loadingDialog;
	Bitmap previewBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools2_shop_preview);
		previewUrl = getIntent().getStringExtra("previewUrl");
		backgroundUrl = getIntent().getStringExtra("backgroundUrl");
		findViewById(R.id.tools2_preview_exit).setOnClickListener(new ExitClickListener(this));
		
		// Indeterminate and cancelable, and shown before either thread starts.
		loadingDialog = ProgressDialog.show(this, "", getString(R.string.loading), true, true);
		new PreviewLoaderThread(this).start();
		new PreviewHolder(this).start();
	}
}
