/*
 * Runnable that toasts a message by passing its string resource id straight to ToastUtils without
 * resolving it first.
 */
package com.taldetor.android.promo;

import garteto.util.ToastUtils;

class ShowMessageIdRunnable implements Runnable {
    final PromoSendActivity activity;
    
    ShowMessageIdRunnable(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showToast(this.activity, 2131296862);
    }
}
