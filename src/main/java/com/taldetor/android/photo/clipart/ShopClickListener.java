/*
 * Click handler for the clipart shop button: it opens the shop through IntentUtils, then logs a
 * page view and a click event.
 */
package com.taldetor.android.photo.clipart;

import android.view.View;

import garteto.intents.IntentUtils;
import garteto.util.Analytics;

class ShopClickListener implements View.OnClickListener {
    final SelectClipartCategoryActivity activity;
    ShopClickListener(SelectClipartCategoryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        IntentUtils.openShop(activity);
        Analytics.getInstance(activity).trackPageView("clipart:shop");
        Analytics.getInstance(activity).trackEvent("click", "clipart:shop",
                "clipart_open_picsin_shop", 1);
    }
}
