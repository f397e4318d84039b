/*
 * Opens the shop from the sticker picker, then records a "sticker:shop" page view and a click
 * event with value 1.
 */
package com.taldetor.android.photo.sticker;

import android.view.View;

import garteto.intents.IntentUtils;
import garteto.util.Analytics;

class ShopClickListener implements View.OnClickListener {
    final SelectStickerActivity activity;

    ShopClickListener(SelectStickerActivity activity){
    	this.activity = activity;
    }
    
	@Override
    public void onClick(View view) {
		IntentUtils.openShop(activity);

        Analytics.getInstance(activity).trackPageView("sticker:shop");
        Analytics.getInstance(activity).trackEvent("click", "sticker:shop", "sticker_open_picsin_shop", 1);
    }
}
