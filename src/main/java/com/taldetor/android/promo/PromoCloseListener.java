/*
 * Click handler that closes the promo screen and returns RESULT_OK to whoever started
 * PromoActivity.
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.view.View;

class PromoCloseListener implements View.OnClickListener {
    final PromoActivity activity;
    
    PromoCloseListener(PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
