/*
 * Click handler that opens the activity's other-games view only after confirming a network
 * connection; offline, it shows the no-connection dialog instead.
 */
package com.taldetor.android.promo;

import android.os.Handler;
import android.view.View;

import garteto.util.ActivityHelper;
import garteto.util.NetworkUtils;

class PromoStartListener implements View.OnClickListener {
    final PromoActivity activity;
    
    PromoStartListener(PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(this.activity)) { 
            ActivityHelper.showNoConnectionDialog(this.activity, new Handler());
        } else {
            this.activity.openOtherGames();
        }
    }
}
