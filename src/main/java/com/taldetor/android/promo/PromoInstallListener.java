/*
 * Click handler for the promo install button. Offline, it shows the no-connection dialog; online,
 * it opens the store link for the activity's current promoApp and passes a tracking string.
 */
package com.taldetor.android.promo;

import android.os.Handler;
import android.view.View;

import garteto.util.ActivityHelper;
import garteto.util.NetworkUtils;

class PromoInstallListener implements View.OnClickListener {
    final PromoActivity activity;
    
    PromoInstallListener(PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            ActivityHelper.showNoConnectionDialog(this.activity, new Handler());
        } else {
            if (this.activity.promoApp != null) {
                // The string has the form
                // from=<appType>_<appId>&to=<appName>&campaign=promo_install&action=1; when
                // promoApp is null, the click does nothing.
                String entity = "from=" + this.activity.appType + "_" + this.activity.appId + "&to=" + this.activity.promoApp.getAppName()
                        + "&campaign=promo_install&action=1";
                NetworkUtils.openMarketLink(this.activity, this.activity.promoApp.getUrl(), null,
                        this.activity.promoApp.getTimestamp(), entity, this.activity.appType, this.activity.promoApp.getAppName());
            }
        }
    }
}
