/*
 * Runnable that shows a toast over PromoSendActivity, looking up the resource's text through
 * getString before displaying it.
 */
package com.taldetor.android.promo;

import garteto.util.ToastUtils;

class ShowMessageRunnable implements Runnable {
    final PromoSendActivity activity;
    
    ShowMessageRunnable(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showToast(this.activity, this.activity.getString(2131296602));
    }
}
