/*
 * Runnable that toasts a string resource, resolving it to text with getString before passing it to
 * ToastUtils.
 */
package com.taldetor.android.promo;

import garteto.util.ToastUtils;

class ShowLocalizedMessageRunnable implements Runnable {
    final PromoSendActivity activity;
    
    ShowLocalizedMessageRunnable(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showToast(this.activity, this.activity.getString(2131296865));
    }
}
