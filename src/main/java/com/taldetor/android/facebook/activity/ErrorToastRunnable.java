/*
 * A Runnable that shows the fail-to-add-account toast for the accounts activity, so the toast can
 * be posted to the UI thread.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.R;

import garteto.util.ToastUtils;

class ErrorToastRunnable implements Runnable {
   final FacebookShowAccountsActivity activity;

   ErrorToastRunnable(FacebookShowAccountsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      ToastUtils.showToast(activity, R.string.fail_to_add_account);
   }
}
